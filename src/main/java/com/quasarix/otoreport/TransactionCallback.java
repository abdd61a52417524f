/*
 * Handles the reply to a transaction request from PilihMetodeBayar and chooses a path by which
 * keys the reply holds. A reply with 0001 and saldo first saves the account fields in the
 * background and then branches on the 0001 status code. A reply with 0101, 0102 and 0103 shows a
 * message whose button opens the app's store page. A reply with 0001, 0101 and 0102 and status
 * "04" shows a message that leads to MainActivity with logout set. Anything else shows a failure
 * alert. Displayed texts are read as strings and passed through CipherHelper.decrypt, and dialogs
 * are posted through runOnUiThread.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.EventLogger;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class TransactionCallback implements ApiListener {
    final PilihMetodeBayar activity;

    TransactionCallback(PilihMetodeBayar activity) {
        this.activity = activity;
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
            // Both 0001 and saldo are required here. A reply with 0001 but no saldo falls through
            // to the later branches in order.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                String status = response.getString("0001");
                {
                    // The account save runs in a BackgroundTask whose completion does nothing, so
                    // the status handling below does not wait for it. The save and the dialogs
                    // therefore run in no fixed order.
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
                // Only "00" through "03" are handled. Any other status here, "04" included, gets
                // the account save but no dialog.
                switch (status) {
                    case "00": {
                        // The event is logged before any field is read, so it is recorded even
                        // when the decrypts below fail.
                        EventLogger.logEvent(activity, "transaksi", null);
                        String ket = "";
                        String kodetransaksi = "";
                        String konfirmasi = "";
                        // The three reads share one try. If 0101 is missing, neither 0111 nor 1110
                        // is read, konfirmasi stays empty, and control goes to the else branch
                        // below.
                        try {
                            ket = response.getString("0101");
                            ket = new String(cipherHelper.decrypt(ket, ""));
                            kodetransaksi = response.getString("0111");
                            kodetransaksi = new String(cipherHelper.decrypt(kodetransaksi, ""));
                            konfirmasi = response.getString("1110");
                            konfirmasi = new String(cipherHelper.decrypt(konfirmasi, ""));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        // Only a decrypted 1110 value of exactly "ok" opens
                        // TransaksiProsesActivity. Anything else, including an empty value left by
                        // a failed read, goes to the message dialog.
                        if ("ok".equals(konfirmasi)) {
                            // These copies are needed because the lambda can capture only
                            // effectively final variables, and ket and kodetransaksi were
                            // reassigned above.
                            String kodetransaksif = kodetransaksi;
                            String ketf = ket;
                            // 0110 is read on this thread before posting. If it is missing, the
                            // exception reaches the outer catch and no screen opens.
                            JSONObject details = response.getJSONObject("0110");
                            activity.runOnUiThread(() -> {
                                try {
                                    Intent i = new Intent(activity.getApplicationContext(), TransaksiProsesActivity.class);
                                    i.putExtra("kodetransaksi", kodetransaksif);
                                    i.putExtra("keterangan", ketf);
                                    // Each of these fields must be present in 0110; a missing one
                                    // is logged and the activity is not started.
                                    i.putExtra("tanggal", details.getString("tanggal"));
                                    i.putExtra("produk", details.getString("produk"));
                                    i.putExtra("tujuan", details.getString("tujuan"));
                                    i.putExtra("status", details.getString("status"));
                                    i.putExtra("harga", details.getString("harga"));
                                    activity.startActivity(i);
                                } catch (JSONException e) {
                                    Log.e("exxx", "Gagal error", e);
                                }
                            });
                        } else {
                            // This path needs both 0101 and 1001. If either is missing, the
                            // exception is logged and no dialog appears.
                            try {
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
                                        () -> {
                                            // Pressing ok sets refreshFlag before returning to
                                            // MainActivity. Unlike the other alerts here, this one
                                            // passes false as its last argument.
                                            activity.refreshFlag.update(true);
                                            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                            activity.startActivity(intent);
                                        },
                                        false
                                ));
                            } catch (Exception e) {
                                Log.e("exxx", "Gagal error", e);
                            }
                        }
                        break;
                    }
                    case "01":
                        try {
                            // The message starts as the nointernet text, so a status "01" reply
                            // without 0101 still shows something.
                            String pesan = activity.getApplicationContext().getString(R.string.nointernet);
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
                            // Asks for confirmation. On ya, a new random UUID is stored under
                            // "uuid" in the default SharedPreferences and the transaction is sent
                            // again with sendTransaction("1"). On tidak, nothing happens.
                            activity.runOnUiThread(() -> DialogHelper.showConfirm(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.warning),
                                    finalPesan,
                                    activity.getApplicationContext().getString(R.string.ya),
                                    () -> {
                                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                                        String uuid = UUID.randomUUID().toString();
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putString("uuid", uuid);
                                        // commit writes synchronously, so the new uuid is already
                                        // saved when sendTransaction is called on the next line.
                                        editor.commit();
                                        activity.sendTransaction("1");
                                    },
                                    activity.getApplicationContext().getString(R.string.tidak),
                                    () -> {}
                            ));
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                    case "03":
                        try {
                            // Same reads as the non-ok path of "00", but the ok button here only
                            // closes the alert.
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
                            // The market scheme is tried first. If no app handles it,
                            // ActivityNotFoundException is caught and the same page is opened as a
                            // web URL.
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
                // Any status other than "04" on this path ends with no dialog and no log.
                if ("04".equals(status)) {
                    String pesan = response.getString("0101");
                    pesan = new String(cipherHelper.decrypt(pesan, ""));
                    String text = response.getString("0102");
                    text = new String(cipherHelper.decrypt(text, ""));
                    String finalPesan = pesan;
                    String finalText = text;
                    activity.runOnUiThread(() -> DialogHelper.showAlert(
                            activity,
                            finalPesan,
                            finalText,
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                // The logout extra is set to true; MainActivity decides what it
                                // means.
                                intent.putExtra("logout", true);
                                activity.startActivity(intent);
                            },
                            true
                    ));
                }
            } else {
                // This is the fallback for a null reply or any key combination not matched above.
                // It shows decrypted 0101 when present, otherwise the nointernet text.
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
            // Any failure while reading, decrypting or choosing a branch ends here with only a log
            // entry, so the user sees no dialog.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
