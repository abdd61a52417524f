/*
 * Handles the replies of a batch of requests for the StrukMutasi receipt screen: it closes the
 * loading dialog, then posts one UI-thread task per reply string that parses the reply as JSON. A
 * reply holding 0001, 0011 and saldo has its account fields saved on a BackgroundTask. When 0001
 * is also "00", its 0011 value is decrypted with the shared CipherHelper into the activity's
 * receiptData and rendered by processReceipt with the stored header and footer. Any other reply
 * shows an alert whose button closes the activity's socket, and onError closes the dialog and
 * shows a failure alert.
 */
package com.quasarix.otoreport;

import android.util.Log;

import com.quasarix.otoreport.library.MultiRequestTask;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.otoreport.sukapayapp.R;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Receives the results of a MultiRequestTask. Each successful reply is decrypted and passed to
 * processReceipt together with header and footer.
 */
class BatchResponseListener implements MultiRequestTask.ResultListener {
    private final StrukMutasi activity;
    final CipherHelper cipher;
    /**
     * Passed unchanged to every processReceipt call, so all replies of one batch render with the
     * same header and footer.
     */
    final String header, footer;

    BatchResponseListener(StrukMutasi activity, CipherHelper cipher, String header, String footer) {
        this.activity = activity;
        this.cipher = cipher;
        this.header = header;
        this.footer = footer;
    }

    @Override
    public void onResult(String[] results) {
        // The dialog is dismissed only while the activity is alive and the dialog is still
        // showing, since dismissing after the window is gone throws. It is handed to runOnUiThread
        // before the per-reply tasks.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        });

        // Each reply gets its own UI task, in array order. A later valid reply overwrites
        // receiptData and calls processReceipt again, so an array of three valid replies renders
        // three times.
        for (String s : results) {
            Log.e("exxx", s);

            activity.runOnUiThread(() -> {
                try {
                    JSONObject rjson = new JSONObject(s);
                    // isNull is true both for a missing key and for JSON null, so all three keys
                    // must carry values.
                    if (!rjson.isNull("0001") && !rjson.isNull("0011") && !rjson.isNull("saldo")) {
                        // getString here throws if any of the eleven account keys is missing, but
                        // that happens inside the background task and not in this try block.
                        new BackgroundTask().execute(() -> {
                            activity.userData.saveAccountInfo(rjson.getString("level"), rjson.getString("saldo"), rjson.getString("saldoewallet"), rjson.getString("saldoewallet2"), rjson.getString("saldoewallet3"), rjson.getString("saldoewallet4"), rjson.getString("saldoewallet5"), rjson.getString("komisi"), rjson.getString("poin"), rjson.getString("nama"), rjson.getString("flashnews"));

                            return null;
                        }, unused -> {

                        });

                        // The receipt is built only when 0001 equals "00"; any other value ends
                        // the task after the save above.
                        if ("00".equals(rjson.getString("0001"))) {
                            activity.receiptData = rjson.getString("0011");

                            try {
                                // A decrypt failure is logged and leaves receiptData holding the
                                // raw 0011 value, with processReceipt skipped.
                                activity.receiptData = new String(cipher.decrypt(activity.receiptData, ""));
                                Log.e("exxx", activity.receiptData);

                                activity.processReceipt(activity.receiptData, header, footer);
                            } catch (Exception e) {
                                Log.e("exxx", "Gagal error", e);
                            }
                        }
                    } else {
                        // Shown for a reply lacking any of the three keys. The button only closes
                        // the socket when one is set and leaves the screen open.
                        DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.error), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
                            if (activity.socket != null) {
                                try {
                                    activity.socket.close();
                                } catch (IOException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            }
                        }, true);
                    }
                } catch (Exception e) {
                    // Catches parse errors in the reply text and getString failures on 0001 or
                    // 0011; replies already posted by the loop still run.
                    Log.e("exxx", "Gagal error", e);
                }
            });
        }
    }

    /**
     * Progress is ignored; the loading dialog stays until onResult or onError.
     */
    @Override
    public void onProgress(int done, int remaining, int total) {

    }

    @Override
    public void onError() {
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        });

        // One alert for the whole failed batch. Its button does nothing, so the screen stays open
        // after the alert closes.
        DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.ok), () -> {

        }, true);
    }
}
