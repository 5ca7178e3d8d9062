/*
 * Holds the newest released version and its release date, with the list of release notes. It only
 * exposes these through getters and never sets them.
 */
package uk.co.quavovex.data.notifications;

import java.util.ArrayList;

/**
 * The latest released app version and the release notes.
 */
public class ReleaseNotify {
    private String version;
    private String releaseDate;
    private ArrayList<ReleaseNotification> releaseNotification;

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public ArrayList<ReleaseNotification> getReleaseNotification() {
        return releaseNotification;
    }
}
