/*
 * Builds a NotificationChannel from id, name and importance. That class needs API 26, and the
 * NewApi lint check is suppressed here.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;

@SuppressLint("NewApi")
public abstract class NotificationChannels {

    public static NotificationChannel createChannel(String channelId, CharSequence name, int importance) {
        return new NotificationChannel(channelId, name, importance);
    }
}
