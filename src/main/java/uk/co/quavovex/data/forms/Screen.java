package uk.co.quavovex.data.forms;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One screen of a form: its title, the endpoint its answers are submitted to, and its items.
 * Serializable, so forms can travel in a Bundle.
 */
public class Screen implements Serializable {

    private String title;
    private String url;
    private ArrayList<FormItem> items;

    public Screen(String title, String url, ArrayList<FormItem> items) {
        this.title = title;
        this.url = url;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<FormItem> getItems() {
        return items;
    }
}
