/*
 * Passes a successful reply unchanged to PilihMetodeBayar.handleResponse and logs any exception
 * that call throws. On a network failure it always calls Api.clearRequest, and it shows the
 * nointernet alert only when showError was set at construction.
 */
package com.quasarix.otoreport;

import android.util.Log;

import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import org.json.JSONObject;

class ErrorAwareCallback implements ApiListener {
    final PilihMetodeBayar activity;
    /**
     * When this is false, failures produce no dialog but still reach Api.clearRequest.
     */
    final boolean showError;

    ErrorAwareCallback(PilihMetodeBayar activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onFailure(String message) {
        Api.clearRequest();
        if (showError) {
            activity.runOnUiThread(() -> DialogHelper.showAlert(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.ok),
                    () -> {},
                    true
            ));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            activity.handleResponse(response);
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
    }
}
