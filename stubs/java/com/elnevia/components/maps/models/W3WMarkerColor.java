// Stand-in for the three-word-address library's W3WMarkerColor
// (com.elnevia.components.maps.models), which no registry serves under this name.
package com.elnevia.components.maps.models;

public enum W3WMarkerColor {
    RED(0f);

    /** The colour's hue (0-360), for the map's marker. */
    public final float hue;

    W3WMarkerColor(float hue) {
        this.hue = hue;
    }
}
