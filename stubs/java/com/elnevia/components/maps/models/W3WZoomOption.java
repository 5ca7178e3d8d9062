// Stand-in for the three-word-address library's W3WZoomOption
// (com.elnevia.components.maps.models), which no registry serves under this name: how the map's
// camera follows a new marker.
package com.elnevia.components.maps.models;

public enum W3WZoomOption {
    CENTER_AND_ZOOM
}
