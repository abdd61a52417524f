/*
 * Receives the server reply for a schedule-list page requested by JadwalTrxActivity.loadSchedules
 * and decides what the screen does with it. The three strings given at construction are that
 * request's filter, product id and extra flag, passed back unchanged to onSuccess so a show-more
 * tap can repeat the same query. A reply with balance data updates the stored user record and is
 * handed on; other shapes show an update prompt, a forced logout or an error dialog. Anything
 * touching views is posted with runOnUiThread.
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

class ScheduleListCallback implements ApiListener {
    final JadwalTrxActivity activity;
    /**
     * Filter string, product id and extra flag of the request, in the order onSuccess takes them.
     */
    final String queryString;
    final String idproduk;
    final String getdata;

    ScheduleListCallback(JadwalTrxActivity activity, String queryString, String idproduk, String getdata) {
        this.activity = activity;
        this.queryString = queryString;
        this.idproduk = idproduk;
        this.getdata = getdata;
    }

    @Override
    public void onFailure(String error) {
        // Clears the pending request in Api, then shows a failure dialog whose button runs the
        // activity's back handling.
        Api.clearRequest();
        activity.runOnUiThread(() -> DialogHelper.showAlert(
            activity,
            activity.getApplicationContext().getString(R.string.gagal),
            activity.getApplicationContext().getString(R.string.nointernet),
            activity.getApplicationContext().getString(R.string.kembali),
            () -> activity.getOnBackPressedDispatcher().onBackPressed(),
            true
        ));
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            CipherHelper cipherhelper = new CipherHelper();
            // A reply with 0001 and saldo is data: the user record is updated in the background
            // with each value single-quoted and its inner quotes doubled, for example it's becomes
            // 'it''s', and the whole reply goes to onSuccess on the UI thread.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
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
                activity.runOnUiThread(() -> activity.resultHandler.onSuccess(response, queryString, idproduk, getdata));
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
                    activity.runOnUiThread(() -> DialogHelper.showAlert(activity, titlejudul, isipesan, activity.getApplicationContext().getString(R.string.kembali), () -> activity.getOnBackPressedDispatcher().onBackPressed(), true));
                }
            } else {
                // Any other shape, a null reply included, shows an error dialog whose button flags
                // a return to main and starts MainActivity.
                activity.runOnUiThread(() -> DialogHelper.showAlert(
                    activity,
                    activity.getApplicationContext().getString(R.string.error),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> {
                        activity.globalVariables.setBackToMain(Boolean.TRUE);
                        Intent main = new Intent(activity.getApplicationContext(), MainActivity.class);
                        activity.startActivity(main);
                    },
                    true
                ));
            }
        } catch (Exception ex) {
            // Any exception thrown above is only logged, so the screen stays as it was.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
