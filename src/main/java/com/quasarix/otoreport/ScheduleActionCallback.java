/*
 * Handles the reply to a status request sent by JadwalTrxActivity.sendScheduleAction with action
 * code "D", "A" or "N" from the row menu. Replies follow the same shapes as the submit callback:
 * balance data refreshes the stored user record and the 0001 status picks a success or failure
 * dialog, while other shapes lead to an update prompt, a forced logout on "04" or a failure
 * dialog. The action given at construction matters only on success, where "D" also dismisses the
 * form dialog before the list is reloaded from offset 0.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import org.json.JSONObject;

class ScheduleActionCallback implements ApiListener {
    final JadwalTrxActivity activity;
    /**
     * Action code sent with the request; on success only "D" dismisses the form dialog.
     */
    final String action;

    ScheduleActionCallback(JadwalTrxActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onFailure(String error) {
        // A failure clears the pending request in Api and shows a dialog whose OK does nothing;
        // the list is not reloaded.
        Api.clearRequest();
        activity.runOnUiThread(() -> DialogHelper.showAlert(
            activity,
            activity.getApplicationContext().getString(R.string.gagal),
            activity.getApplicationContext().getString(R.string.nointernet),
            activity.getApplicationContext().getString(R.string.ok),
            () -> {
            },
            true
        ));
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            CipherHelper cipherhelper = new CipherHelper();
            // With balance data present, the status is read first, then the stored user record is
            // updated in the background with each value single-quoted and inner quotes doubled,
            // for example it's becomes 'it''s'.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                final String dataresponden = response.getString("0001");
                new BackgroundTask().execute(() -> {
                    activity.viewModel.updateRecord(
                        "user",
                        "level='" + response.getString("level").replace("'", "''") + "', saldo='" + response.getString("saldo").replace("'", "''") + "', saldoewallet='" +
                            response.getString("saldoewallet").replace("'", "''") + "', saldoewallet2='" + response.getString("saldoewallet2").replace("'", "''") + "', saldoewallet3='" +
                                response.getString("saldoewallet3").replace("'", "''") + "', saldoewallet4='" + response.getString("saldoewallet4").replace("'", "''") +
                                "', saldoewallet5='" + response.getString("saldoewallet5").replace("'", "''") + "', komisi='" + response.getString("komisi").replace("'", "''") + "', poin='" + response.getString("poin").replace("'", "''") +
                                "', nama='" + response.getString("nama").replace("'", "''") + "', flashnews='" + response.getString("flashnews").replace("'", "''") + "'",
                        "1"
                    );
                    return null;
                }, s -> {});
                // On "00", 1001 titles and 0101 fills the success dialog. OK dismisses the form
                // dialog only for "D" and only if one exists, since activity.dialog stays null
                // until the form first opens, then reloads from offset 0.
                if ("00".equals(dataresponden)) {
                    try {
                        String rearr0101 = response.getString("0101");
                        String dataarr0101 = new String(cipherhelper.decrypt(rearr0101, ""));
                        String rearr1001 = response.getString("1001");
                        String dataarr1001 = new String(cipherhelper.decrypt(rearr1001, ""));
                        activity.runOnUiThread(() -> DialogHelper.showAlert(activity, dataarr1001, dataarr0101, activity.getApplicationContext().getString(R.string.ok), () -> {
                            if ("D".equals(action) && activity.dialog != null) {
                                activity.dialog.dismiss();
                            }
                            activity.loadSchedules("0", "", "", "");
                        }, true));
                    } catch (Exception e) {
                        Log.e("exxx", "Gagal error", e);
                    }
                } else if ("01".equals(dataresponden)) {
                    try {
                        String title = "";
                        if (!response.isNull("0101")) {
                            String rearr0101 = response.getString("0101");
                            String dataarr0101 = new String(cipherhelper.decrypt(rearr0101, ""));
                            title = dataarr0101;
                        } else {
                            title = activity.getApplicationContext().getString(R.string.nointernet);
                        }
                        final String text = title;
                        activity.runOnUiThread(() -> DialogHelper.showAlert(
                            activity,
                            activity.getApplicationContext().getString(R.string.gagal),
                            text,
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                            },
                            true
                        ));
                    } catch (Exception e) {
                        Log.e("exxx", "Gagal error", e);
                    }
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                String titlejudul = new String(cipherhelper.decrypt(response.getString("0101"), ""));
                String isipesan = new String(cipherhelper.decrypt(response.getString("0102"), ""));
                String btntext = new String(cipherhelper.decrypt(response.getString("0103"), ""));
                activity.runOnUiThread(() -> DialogHelper.showAlert(activity, titlejudul, isipesan, btntext, () -> {
                    final String appPackageName = activity.getPackageName();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true));
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                String titlejudul = new String(cipherhelper.decrypt(response.getString("0101"), ""));
                String isipesan = new String(cipherhelper.decrypt(response.getString("0102"), ""));
                if ("04".equals(response.getString("0001"))) {
                    activity.runOnUiThread(() -> DialogHelper.showAlert(activity, titlejudul, isipesan, activity.getApplicationContext().getString(R.string.ok), () -> {
                        Intent main = new Intent(activity.getApplicationContext(), MainActivity.class);
                        main.putExtra("logout", true);
                        activity.startActivity(main);
                    }, true));
                } else {
                    // Any other status is a failure that the server titles and explains.
                    activity.runOnUiThread(() -> DialogHelper.showAlert(activity, titlejudul, isipesan, activity.getApplicationContext().getString(R.string.ok), () -> {
                    }, true));
                }
            } else {
                // Any other reply, a null one included, gets a failure dialog with the decrypted
                // 0101 when present or the no-internet text.
                String title = "";
                if (response != null && !response.isNull("0101")) {
                    String rearr0101 = response.getString("0101");
                    String dataarr0101 = new String(cipherhelper.decrypt(rearr0101, ""));
                    title = dataarr0101;
                } else {
                    title = activity.getApplicationContext().getString(R.string.nointernet);
                }
                final String text = title;
                activity.runOnUiThread(() -> DialogHelper.showAlert(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    text,
                    activity.getApplicationContext().getString(R.string.ok),
                    () -> {
                    },
                    true
                ));
            }
        } catch (Exception ex) {
            // Exceptions are only logged; no dialog is shown and the list is left as it was.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
