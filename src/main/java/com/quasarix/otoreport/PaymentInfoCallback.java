/*
 * Receives the payment-info reply for a PilihMetodeBayar screen and copies the optional fmtxt1,
 * fmtxt2, fmgbr, fmjns and fmtarget values into that activity's fields. It then marks infoLoaded
 * as "1" and shows or hides the two text views and the image view. A network failure is passed to
 * Api.clearRequest and shown as an alert built from the gagal, nointernet and ok strings. Any
 * exception while reading the reply or updating views is caught and logged, so fields copied
 * before the failure keep their new values.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.ToastHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import org.json.JSONObject;

class PaymentInfoCallback implements ApiListener {
    /**
     * The activity whose public fields and views this callback writes; the callback keeps no state
     * of its own.
     */
    final PilihMetodeBayar activity;

    PaymentInfoCallback(PilihMetodeBayar activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        Api.clearRequest();
        // The alert is posted through runOnUiThread because the listener may be called off the
        // main thread.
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
            // Each key is copied only when it is present and not JSON null, and a missing key
            // keeps the field's current value. For example, a reply holding only fmtxt1 leaves
            // infoText2, infoImage, infoType and infoTarget unchanged.
            if (response != null && !response.isNull("fmtxt1")) {
                activity.infoText1 = response.getString("fmtxt1");
            }
            if (response != null && !response.isNull("fmtxt2")) {
                activity.infoText2 = response.getString("fmtxt2");
            }
            if (response != null && !response.isNull("fmgbr")) {
                activity.infoImage = response.getString("fmgbr");
            }
            if (response != null && !response.isNull("fmjns")) {
                activity.infoType = response.getString("fmjns");
            }
            if (response != null && !response.isNull("fmtarget")) {
                activity.infoTarget = response.getString("fmtarget");
            }

            // This is set before the view updates, so it reads "1" even when infoText1View is null
            // and the view block below is skipped.
            activity.infoLoaded = "1";

            // Only infoText1View is checked for null; when it is null the values are stored in the
            // fields but no view changes.
            if (activity.infoText1View != null) {
                if (!activity.infoText1.isEmpty()) {
                    activity.infoText1View.setText(ToastHelper.formatText(activity.infoText1));
                    activity.infoText1View.setVisibility(View.VISIBLE);
                } else {
                    activity.infoText1View.setVisibility(View.GONE);
                }

                if (!activity.infoText2.isEmpty()) {
                    activity.infoText2View.setText(ToastHelper.formatText(activity.infoText2));
                    activity.infoText2View.setVisibility(View.VISIBLE);
                } else {
                    activity.infoText2View.setVisibility(View.GONE);
                }

                if (!activity.infoImage.isEmpty()) {
                    Glide.with(activity).load(activity.infoImage).into(activity.infoImageView);
                    activity.infoImageView.setVisibility(View.VISIBLE);
                    // The click action depends on infoType: "2" opens infoTarget with ACTION_VIEW,
                    // "3" opens it in WebViewActivity under the "target" extra, and "4" hands it
                    // to targetHandler.dispatchAction. Any other value sets no listener.
                    if ("2".equals(activity.infoType)) {
                        activity.infoImageView.setOnClickListener(v -> {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            // infoTarget is read when the image is clicked, not when the reply
                            // arrives, so a later reply that changes it also changes where this
                            // click goes.
                            browserIntent.setData(Uri.parse(activity.infoTarget));
                            activity.startActivity(browserIntent);
                        });
                    } else if ("3".equals(activity.infoType)) {
                        activity.infoImageView.setOnClickListener(v -> {
                            Intent i = new Intent(activity.getApplicationContext(), WebViewActivity.class);
                            i.putExtra("target", activity.infoTarget);
                            activity.startActivity(i);
                        });
                    } else if ("4".equals(activity.infoType)) {
                        activity.infoImageView.setOnClickListener(v -> activity.targetHandler.dispatchAction(activity.infoTarget));
                    }
                } else {
                    activity.infoImageView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("exxx", "Gagal error", e);
        }
    }
}
