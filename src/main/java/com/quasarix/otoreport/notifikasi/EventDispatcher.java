/*
 * Shows a bus event's title and message in a dialog whose single OK button only closes it. Nothing
 * is shown on a screen that is already finishing.
 */
package com.quasarix.otoreport.notifikasi;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows an event on the screen that received it.
 */
public class EventDispatcher {
    public static void dispatch(Activity activity, BusEvent event) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(event.getTitle())
                .setMessage(event.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
