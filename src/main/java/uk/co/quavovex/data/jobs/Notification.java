package uk.co.quavovex.data.jobs;

/**
 * A notification; date is in yyyy-MM-dd'T'HH:mm:ss form.
 */
public class Notification {
    public String date;
}
