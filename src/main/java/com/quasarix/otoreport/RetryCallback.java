/*
 * Handles a reply for PilihMetodeBayar and, on status "00", runs the onSuccess action supplied by
 * the caller instead of opening a result screen. Replies are sorted by which keys they hold, the
 * same way as the transaction reply: a 0001-and-saldo reply saves account fields in the background
 * and branches on status, a 0101/0102/0103 reply offers the store page, a status "04" reply leads
 * to logout, and anything else shows a failure alert. On status "02", a confirmed prompt calls
 * activity.renewUuid with onSuccess, so the action can run after the uuid is renewed.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import org.json.JSONObject;

class RetryCallback implements ApiListener {
    final PilihMetodeBayar activity;
    /**
     * This action runs directly on status "00" and is handed to renewUuid after the user confirms
     * a status "02" prompt.
     */
    final Runnable onSuccess;

    RetryCallback(PilihMetodeBayar activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(String message) {
        Api.clearRequest();
        activity.runOnUiThread(() -> DialogHelper.showAlert(
                activity,
                activity.getApplicationContext().getString(R.string.gagal),
                activity.getApplicationContext().getString(R.string.nointernet),
                activity.getApplicationContext().getString(R.string.ok),
                () -> {},
                true
        ));
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            CipherHelper cipherHelper = new CipherHelper();
            // Both 0001 and saldo are required. A reply with only 0001 falls through to the later
            // key checks.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                String status = response.getString("0001");
                {
                    // The save is started in the background and not waited on, so onSuccess may
                    // run before the account info is stored.
                    new BackgroundTask().execute(
                            () -> {
                                activity.userData.saveAccountInfo(
                                        response.getString("level"),
                                        response.getString("saldo"),
                                        response.getString("saldoewallet"),
                                        response.getString("saldoewallet2"),
                                        response.getString("saldoewallet3"),
                                        response.getString("saldoewallet4"),
                                        response.getString("saldoewallet5"),
                                        response.getString("komisi"),
                                        response.getString("poin"),
                                        response.getString("nama"),
                                        response.getString("flashnews")
                                );
                                return null;
                            },
                            o -> {
                            }
                    );
                }
                // Statuses outside "00" through "03", "04" included, end here after the account
                // save with no dialog.
                switch (status) {
                    case "00": {
                        // onSuccess is called directly on the thread delivering the response, not
                        // through runOnUiThread.
                        onSuccess.run();
                        break;
                    }
                    case "01":
                        try {
                            String pesan = activity.getApplicationContext().getString(R.string.nointernet);
                            // Without 0101, the nointernet text is shown instead.
                            if (!response.isNull("0101")) {
                                pesan = response.getString("0101");
                                pesan = new String(cipherHelper.decrypt(pesan, ""));
                            }
                            String finalPesan = pesan;
                            activity.runOnUiThread(() -> DialogHelper.showAlert(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.gagal),
                                    finalPesan,
                                    activity.getApplicationContext().getString(R.string.ok),
                                    () -> {},
                                    true
                            ));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                    case "02":
                        try {
                            String pesan = response.getString("0101");
                            pesan = new String(cipherHelper.decrypt(pesan, ""));
                            String finalPesan = pesan;
                            activity.runOnUiThread(() -> DialogHelper.showConfirm(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.warning),
                                    finalPesan,
                                    activity.getApplicationContext().getString(R.string.ya),
                                    () -> activity.renewUuid(onSuccess),
                                    activity.getApplicationContext().getString(R.string.tidak),
                                    () -> {}
                            ));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                    case "03":
                        try {
                            // If 0101 or 1001 is missing, the exception is logged and no dialog
                            // appears.
                            String pesan = response.getString("0101");
                            pesan = new String(cipherHelper.decrypt(pesan, ""));
                            String judul = response.getString("1001");
                            judul = new String(cipherHelper.decrypt(judul, ""));
                            String finalPesan = pesan;
                            String finalJudul = judul;
                            activity.runOnUiThread(() -> DialogHelper.showAlert(
                                    activity,
                                    finalJudul,
                                    finalPesan,
                                    activity.getApplicationContext().getString(R.string.ok),
                                    () -> {},
                                    true
                            ));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                String pesan = response.getString("0101");
                pesan = new String(cipherHelper.decrypt(pesan, ""));
                String text = response.getString("0102");
                text = new String(cipherHelper.decrypt(text, ""));
                String textbutton = response.getString("0103");
                textbutton = new String(cipherHelper.decrypt(textbutton, ""));

                String finalPesan = pesan;
                String finalText = text;
                String finalTextbutton = textbutton;
                activity.runOnUiThread(() -> DialogHelper.showAlert(
                        activity,
                        finalPesan,
                        finalText,
                        finalTextbutton,
                        () -> {
                            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                            // The market scheme is tried first, with the web store URL as the
                            // fallback when no app handles it.
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        },
                        true
                ));
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                String status = response.getString("0001");
                // Any other status on this path ends with no dialog.
                if ("04".equals(status)) {
                    String pesan = response.getString("0101");
                    pesan = new String(cipherHelper.decrypt(pesan, ""));
                    String text = response.getString("0102");
                    text = new String(cipherHelper.decrypt(text, ""));
                    String finalPesan = pesan;
                    String finalText = text;
                    // This alert passes false as its last argument, while the matching alert in
                    // TransactionCallback passes true.
                    activity.runOnUiThread(() -> DialogHelper.showAlert(
                            activity,
                            finalPesan,
                            finalText,
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                intent.putExtra("logout", true);
                                activity.startActivity(intent);
                            },
                            false
                    ));
                }
            } else {
                // This is the fallback for a null reply or unmatched keys. It shows decrypted 0101
                // when present, otherwise the nointernet text.
                String pesan = activity.getApplicationContext().getString(R.string.nointernet);
                if (response != null && !response.isNull("0101")) {
                    pesan = response.getString("0101");
                    pesan = new String(cipherHelper.decrypt(pesan, ""));
                }
                String finalPesan = pesan;
                activity.runOnUiThread(() -> DialogHelper.showAlert(
                        activity,
                        activity.getApplicationContext().getString(R.string.gagal),
                        finalPesan,
                        activity.getApplicationContext().getString(R.string.ok),
                        () -> {},
                        true
                ));
            }
        } catch (Exception e) {
            // Any exception in reading, decrypting or branching is only logged, and onSuccess is
            // not run.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
