/*
 * Static helpers build dialogs that run a callback on a button press, read the display size in
 * pixels and check pipe lists; only isValidJson needs an instance.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alert and confirm dialogs, screen size and small text checks shared by the screens.
 */
public class DialogHelper {

    public static void showAlert(Activity activity, String title, String message, String button, Runnable onOk, boolean cancelable) {
        // A closing activity gets no dialog, so its callback never runs.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> onOk.run())
                .show();
    }

    public static void showConfirm(Activity activity, String title, String message, String yes, Runnable onYes, String no, Runnable onNo) {
        // The dialog stays cancelable, so the back key closes it without running onYes or onNo.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> onNo.run())
                .show();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Whether the pipe list holds the token, e.g. "|A|APK|" holds "|A|". */
    public static boolean containsText(String list, String token) {
        // A plain substring test, so tokens need their pipes: "|A|APK|" holds "|A|" but not
        // "|AP|". A null list or token gives false.
        return list != null && token != null && list.contains(token);
    }

    /** True when the text parses as a JSON object or array. */
    public boolean isValidJson(String text) {
        // Tries an object first, then an array; a null text throws NullPointerException in both
        // and ends as false.
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException | NullPointerException notArray) {
                return false;
            }
        }
    }
}
