/*
 * Thin wrappers that show short toasts and turn HTML text into styled text.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.text.Html;
import android.widget.Toast;

/**
 * Short messages, and the server's HTML-formatted texts.
 */
public class ToastHelper {

    public static void show(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static CharSequence formatText(String html) {
        // A null text becomes empty; legacy mode separates block elements with blank lines.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
