/*
 * Holds one release note: id, version, release date, type, a read flag and a list of items, each
 * with only a URL. Nothing in the class sets these fields; it only exposes them through getters.
 */
package uk.co.quavovex.data.notifications;

import java.util.ArrayList;

/**
 * One release note. type is "Bug Fix", "Minor" or "Major"; items hold the note's documents.
 */
public class ReleaseNotification {
    private int id;
    private String version;
    private String releaseDate;
    private String type;
    /**
     * A Boolean object rather than a boolean, so it can be null as well as true or false.
     */
    private Boolean read;
    private ArrayList<Item> items;

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getType() {
        return type;
    }

    public Boolean getRead() {
        return read;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public static class Item {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
