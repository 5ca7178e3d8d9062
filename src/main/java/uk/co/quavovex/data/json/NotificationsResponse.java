/*
 * Holds the notifications from a reply and returns the array as held, which is null when none was
 * set.
 */
package uk.co.quavovex.data.json;

import uk.co.quavovex.data.jobs.Notification;

public class NotificationsResponse {

    private Notification[] results;

    public Notification[] getNotifications() {
        return results;
    }
}
