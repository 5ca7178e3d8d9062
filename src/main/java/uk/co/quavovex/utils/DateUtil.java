/*
 * Holds one date-time pattern: year to seconds, a literal T separator, no zone.
 */
package uk.co.quavovex.utils;

public class DateUtil {

    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
}
