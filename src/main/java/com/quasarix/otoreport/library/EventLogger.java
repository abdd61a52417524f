/*
 * Stand-in for the analytics service, which can't be had here: it writes each event to the log.
 */
package com.quasarix.otoreport.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class EventLogger {
    public static void logEvent(Context context, String name, Bundle params) {
        Log.i("EventLogger", name + (params == null ? "" : " " + params));
    }
}
