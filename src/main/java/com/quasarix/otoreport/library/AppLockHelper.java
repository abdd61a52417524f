/*
 * Guards the settings screen behind the app-lock password: a dialog with a masked text field whose
 * entry is compared, on OK, with the stored value.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.SettingsActivity;

/**
 * Asks for the app-lock password stored under the preference "setpassword": a match opens
 * SettingsActivity, a mismatch shows a toast.
 */
public class AppLockHelper {

    public static void promptPassword(Activity activity) {
        // Read once when the dialog is built, so the value stored at that moment is the one
        // compared.
        String password = PreferenceManager.getDefaultSharedPreferences(activity).getString("setpassword", "");
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.applock_title)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Exact, case-sensitive comparison; Cancel just closes the dialog, with no
                    // toast.
                    if (password.equals(input.getText().toString())) {
                        activity.startActivity(new Intent(activity, SettingsActivity.class));
                    } else {
                        ToastHelper.show(activity, R.string.applock_salah);
                    }
                })
                .setNegativeButton(R.string.batal, null)
                .show();
    }
}
