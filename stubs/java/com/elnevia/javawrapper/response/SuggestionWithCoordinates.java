// Stand-in for the three-word-address library's SuggestionWithCoordinates
// (com.elnevia.javawrapper.response), which no registry serves under this name: one square, its
// three-word address and the coordinates of its centre.
package com.elnevia.javawrapper.response;

public class SuggestionWithCoordinates {
    private final String words;
    private final double latitude;
    private final double longitude;

    public SuggestionWithCoordinates(String words, double latitude, double longitude) {
        this.words = words;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getWords() {
        return words;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
