/*
 * Wraps the list of form screens from a reply and returns that same list object, not a copy.
 */
package uk.co.quavovex.data.json;

import java.util.ArrayList;

import uk.co.quavovex.data.forms.Screen;

public class FormResponse {

    private ArrayList<Screen> form;

    public ArrayList<Screen> getForm() {
        return form;
    }

}
