package com.brasatia.photos.util;

/**
 * Notification helpers of the older version.
 */
public class NotificationUtils {
    /** The id of the channel the older version's notifications go to. */
    public static String channelId() {
        return "photos";
    }
}
