/*
 * Declares an empty class with no fields or methods.
 */
package uk.co.quavovex.utils;

public class DownloadTaskInfo {
}
