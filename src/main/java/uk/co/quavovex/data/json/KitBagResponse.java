/*
 * Holds the kit-bag documents from a reply and returns the array as held.
 */
package uk.co.quavovex.data.json;

import uk.co.quavovex.data.kitbag.Doc;

public class KitBagResponse {

    private Doc[] results;

    public Doc[] getDocs() {
        return results;
    }

}
