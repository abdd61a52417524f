/*
 * Turns the server reply for a mutation receipt into an on-screen preview and a print button.
 * onResponse saves the account fields on a BackgroundTask. When 0001 is "00", it decrypts a code
 * and two print texts from the 0011 object, reads printer, paper and logo settings from
 * preferences, lays out the logo and headers, fills headers, body rows and footer from the
 * optional preview object, and shows the content. The print button checks permission, adapter,
 * Bluetooth state and saved settings in turn, then connects to the saved printer or opens a
 * picker. A rejected reply shows an alert that leaves the screen.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.ToastHelper;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;
import com.otoreport.sukapayapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import adapter.ReceiptRowAdapter;

import org.json.JSONObject;

class MutasiResponseHandler implements ApiListener {
    private final StrukMutasi activity;

    MutasiResponseHandler(StrukMutasi activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String pesan) {
        // Api.clearRequest runs on the calling thread and only the dialog is posted to the UI
        // thread. The dialog's button presses back through the dispatcher, so a failed request
        // ends on the previous screen.
        Api.clearRequest();
        activity.runOnUiThread(() -> DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> activity.getOnBackPressedDispatcher().onBackPressed(), true));
    }

    @Override
    public void onResponse(JSONObject rjson) {
        try {
            CipherHelper cipherHelper = new CipherHelper();
            // A null reply, or one without 0001 or saldo, skips everything and ends at the
            // nointernet alert at the bottom. 0011 is tested further down, together with the value
            // of 0001.
            if (rjson != null && !rjson.isNull("0001") && !rjson.isNull("saldo")) {
                // The eleven account keys are read inside the background task, so a missing key
                // throws there and not into this method's catch.
                new BackgroundTask().execute(() -> {
                    activity.userData.saveAccountInfo(rjson.getString("level"), rjson.getString("saldo"), rjson.getString("saldoewallet"), rjson.getString("saldoewallet2"), rjson.getString("saldoewallet3"), rjson.getString("saldoewallet4"), rjson.getString("saldoewallet5"), rjson.getString("komisi"), rjson.getString("poin"), rjson.getString("nama"), rjson.getString("flashnews"));
                    return null;
                }, unused -> {

                });
                if ("00".equals(rjson.getString("0001")) && !rjson.isNull("0011")) {
                    // Throws when 0011 holds something other than a JSON object. This line sits
                    // outside the inner try, so that exception reaches the outer catch, which only
                    // logs.
                    JSONObject mutasiObj = rjson.getJSONObject("0011");
                    try {
                        // The value is discarded. The call only makes a missing 0001 inside 0011
                        // throw into the catch below, before any view has changed.
                        mutasiObj.getString("0001");
                        String kode = new String(cipherHelper.decrypt(mutasiObj.getString("1001"), ""));
                        // printText and secondaryPrintText are first set to the raw 0101 and 0100
                        // values, so a failed decrypt leaves the raw text in the field and jumps
                        // to the error alert.
                        activity.printText = mutasiObj.getString("0101");
                        activity.printText = new String(cipherHelper.decrypt(activity.printText, ""));
                        activity.secondaryPrintText = mutasiObj.getString("0100");
                        activity.secondaryPrintText = new String(cipherHelper.decrypt(activity.secondaryPrintText, ""));

                        // Each setting defaults to the empty string when unset, and the print
                        // button treats an empty printerDevice or paperSize as not chosen.
                        activity.printerDevice = activity.preferences.getString("setprinter", "");
                        activity.paperSize = activity.preferences.getString("kertasprinter", "");
                        activity.logoUri = activity.preferences.getString("gambarlogo", "");

                        // Every branch below shows or hides the logo and gives the three header
                        // views new params. Only a logo file that exists centres the headers;
                        // otherwise they align to the start.
                        if (!activity.logoUri.isEmpty()) {

                            // The URI's path is checked as a file path. requireNonNull throws for
                            // a URI without a path, and the inner catch turns that into the error
                            // alert.
                            String logoPath = Uri.parse(activity.logoUri).getPath();
                            File fileCek = new File(Objects.requireNonNull(logoPath));

                            if (fileCek.exists()) {

                                ContentResolver contentResolver = activity.getContentResolver();

                                Bitmap bm;
                                // ImageDecoder exists only from API 28 (P), so older devices
                                // decode with MediaStore.Images.Media.getBitmap.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                    bm = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(activity.logoUri));
                                } else {
                                    ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, Uri.parse(activity.logoUri));
                                    bm = ImageDecoder.decodeBitmap(source);
                                }

                                // Each side is bitmap pixels times screen density, divided by
                                // 1.81. Example: a 362 × 181 bitmap at density 2.0 gives 724 ×
                                // 362, then 400 × 200 after the int cast truncates.
                                float xDP = activity.getResources().getDisplayMetrics().density;
                                float real = bm.getWidth() * xDP;

                                float realTinggi = bm.getHeight() * xDP;

                                // The view loads the image itself from the URI; the decoded bitmap
                                // is used only for its size.
                                activity.logoView.setImageURI(Uri.parse(activity.logoUri));
                                // The cast requires logoView's parent to be a LinearLayout;
                                // otherwise a ClassCastException goes to the inner catch.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.logoView.getLayoutParams();
                                params.width = (int) (real / 1.81);
                                params.height = (int) (realTinggi / 1.81);

                                activity.logoView.setLayoutParams(params);
                                activity.logoView.setVisibility(View.VISIBLE);

                                // One params object is shared by the three header views, so any
                                // later change to it affects all three. headerMargin is applied on
                                // the left and right only.
                                LinearLayout.LayoutParams layoutParamsTeksHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParamsTeksHeader.setMargins(activity.headerMargin, 0, activity.headerMargin, 0);
                                layoutParamsTeksHeader.gravity = Gravity.CENTER_HORIZONTAL;

                                activity.header1View.setLayoutParams(layoutParamsTeksHeader);
                                activity.header2View.setLayoutParams(layoutParamsTeksHeader);
                                activity.header3View.setLayoutParams(layoutParamsTeksHeader);
                            } else {
                                // A logo URI whose file no longer exists is laid out exactly as if
                                // no logo were set.
                                activity.logoView.setVisibility(View.GONE);
                                LinearLayout.LayoutParams layoutParamsTeksHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParamsTeksHeader.setMargins(activity.headerMargin, 0, activity.headerMargin, 0);
                                layoutParamsTeksHeader.gravity = Gravity.START;

                                activity.header1View.setLayoutParams(layoutParamsTeksHeader);
                                activity.header2View.setLayoutParams(layoutParamsTeksHeader);
                                activity.header3View.setLayoutParams(layoutParamsTeksHeader);
                            }
                        } else {
                            activity.logoView.setVisibility(View.GONE);
                            LinearLayout.LayoutParams layoutParamsTeksHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParamsTeksHeader.setMargins(activity.headerMargin, 0, activity.headerMargin, 0);
                            layoutParamsTeksHeader.gravity = Gravity.START;

                            activity.header1View.setLayoutParams(layoutParamsTeksHeader);
                            activity.header2View.setLayoutParams(layoutParamsTeksHeader);
                            activity.header3View.setLayoutParams(layoutParamsTeksHeader);
                        }

                        // The decrypted code is shown even when the reply has no preview object.
                        TextView kodedata = activity.findViewById(R.id.kodedata);
                        kodedata.setText(kode);
                        // Without a preview, the header, body and footer views keep what they held
                        // before, and only the content layout is revealed.
                        if (!rjson.isNull("preview")) {
                            JSONObject prev = rjson.getJSONObject("preview");
                            // getString throws when any of these five keys is missing, which sends
                            // control to the error alert before the body is built.
                            String header1 = prev.getString("header1"), header2 = prev.getString("header2"), header3 = prev.getString("header3"), header4 = prev.getString("header4"), footer = prev.getString("footer");

                            activity.header1View.setText(header1);
                            // customHeader is a template in which [header] marks where header2
                            // goes. Example: "Shop [header]" with header2 "Main St" becomes "Shop
                            // Main St". An empty header2 leaves header2View untouched in both
                            // branches.
                            String headerBuatan = activity.customHeader;
                            if (!headerBuatan.isEmpty()) {
                                if (!header2.isEmpty()) {
                                    headerBuatan = headerBuatan.replace("[header]", header2);
                                    activity.header2View.setText(headerBuatan);
                                    activity.header2View.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Here headerBuatan is already empty, so the removals leave it
                                // empty, and the view is cleared and hidden.
                                if (!header2.isEmpty()) {
                                    headerBuatan = headerBuatan.replace("[header]\r\n", "");
                                    headerBuatan = headerBuatan.replace("[header]\n", "");
                                    headerBuatan = headerBuatan.replace("[header]", "");
                                    activity.header2View.setText(headerBuatan);
                                    activity.header2View.setVisibility(View.GONE);
                                }
                            }

                            activity.header3View.setText(header3);
                            activity.header4View.setText(header4);

                            // A fresh list and adapter are made for each reply, so rows from an
                            // earlier reply never mix in.
                            activity.rows = new ArrayList<>();
                            activity.rowAdapter = new ReceiptRowAdapter(activity.rows);

                            activity.bodyArray = prev.getJSONArray("body");

                            if (activity.bodyArray.length() > 0) {
                                // Each body element becomes a map of its setkiri and setkanan
                                // strings, in array order. A missing key throws and stops the
                                // preview, leaving the content hidden.
                                for (int p = 0; p < activity.bodyArray.length(); p++) {
                                    JSONObject bodyRow = activity.bodyArray.getJSONObject(p);
                                    String setkiri = bodyRow.getString("setkiri");
                                    String setkanan = bodyRow.getString("setkanan");

                                    HashMap<String, Object> row = new HashMap<>();
                                    row.put("setkiri", setkiri);
                                    row.put("setkanan", setkanan);
                                    activity.rows.add(row);
                                }
                            }

                            // The adapter is attached after the rows are filled, and
                            // notifyDataSetChanged refreshes any rows already bound.
                            activity.rowList.setAdapter(activity.rowAdapter);
                            activity.rowAdapter.notifyDataSetChanged();

                            // An empty footer clears the text and hides the view, so it takes no
                            // space.
                            if (!footer.isEmpty()) {
                                activity.footerView.setText(footer);
                                activity.footerView.setVisibility(View.VISIBLE);
                            } else {
                                activity.footerView.setText("");
                                activity.footerView.setVisibility(View.GONE);
                            }

                            // Receives the activity's customHeader and customFooter, not the
                            // header and footer from the reply.
                            activity.templateStore.update(activity.customHeader, activity.customFooter);
                        }
                        // Revealed whether or not a preview was present.
                        activity.contentLayout.setVisibility(View.VISIBLE);

                        Button btnPrint = activity.findViewById(R.id.btnPrint);
                        // Each click reads printerDevice, paperSize and printText from the
                        // activity at click time, so settings changed after this reply apply to
                        // the next click.
                        btnPrint.setOnClickListener(v -> {
                            // From API 31 both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be
                            // granted. When a rationale is due, the dialog's button asks only for
                            // CONNECT; otherwise both are requested under request code 1. Either
                            // way the click ends here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                                    DialogHelper.showAlert(activity, "Bluetooth Permission", activity.getApplicationContext().getString(R.string.permissionbluetooth), activity.getApplicationContext().getString(android.R.string.ok), () -> ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1), true);
                                } else {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
                                }
                                return;
                            }
                            // A device without Bluetooth gets a toast. A disabled adapter gets the
                            // system enable prompt under request code 1, and the click ends.
                            activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (activity.bluetoothAdapter == null) {
                                ToastHelper.show(activity, R.string.nobluetooth);
                                return;
                            }
                            if (!activity.bluetoothAdapter.isEnabled()) {
                                Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                in.putExtra("idtrx", "");
                                activity.startActivityForResult(in, 1);
                                return;
                            }

                            // Printer and paper already chosen: connect and print
                            if (activity.printerDevice != null && !activity.printerDevice.isEmpty() && !"-".equals(activity.printerDevice) && activity.paperSize != null && !activity.paperSize.isEmpty()) {
                                // This branch needs a saved printer other than "-" plus a paper
                                // size, and it accepts "0". pendingSetup is false only on this
                                // direct-print path and is set true before each picker opens.
                                activity.pendingSetup = false;
                                // An empty printText, such as a 0101 value that decrypted to
                                // nothing, ends with a toast before any connection.
                                if (activity.printText.isEmpty()) {
                                    ToastHelper.show(activity, R.string.gabisacetak);
                                    return;
                                }
                                activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (activity.bluetoothAdapter == null) {
                                    ToastHelper.show(activity, R.string.nobluetooth);
                                    return;
                                }
                                if (!activity.bluetoothAdapter.isEnabled()) {
                                    Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    in.putExtra("idtrx", "");
                                    activity.startActivityForResult(in, 1);
                                    return;
                                }
                                if (activity.paperSize == null || activity.paperSize.isEmpty()) {
                                    activity.selectPaper();
                                    return;
                                }
                                if (activity.printerDevice == null || activity.printerDevice.isEmpty()) {
                                    activity.selectPrinter();
                                    return;
                                }
                                // The last 17 characters hold the device's MAC address
                                if (activity.printerDevice.length() > 17) {
                                    // Same connect as a tap in the device list. A saved name of 17
                                    // characters or fewer, such as "0", reaches the return below
                                    // with no connect, no dialog and no message.
                                    String destinationAddress = activity.printerDevice.substring(activity.printerDevice.length() - 17);
                                    activity.bluetoothDevice = activity.bluetoothAdapter.getRemoteDevice(destinationAddress);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setCancelable(false);

                                    activity.connectingDialog = builder.create();

                                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
                                    activity.connectingDialog.setView(dialogLayout);

                                    TextView judul = dialogLayout.findViewById(R.id.texttitle), isi = dialogLayout.findViewById(R.id.textbody);
                                    judul.setText(activity.getApplicationContext().getString(R.string.connecting));
                                    isi.setText(activity.bluetoothDevice.getName() + "\n" + activity.bluetoothDevice.getAddress());

                                    activity.runOnUiThread(() -> activity.connectingDialog.show());

                                    // The activity runs as a Runnable on a new thread after the
                                    // connecting dialog has been handed to runOnUiThread.
                                    new Thread(activity).start();
                                }
                                return;
                            }

                            // Printer chosen but no paper size yet
                            if (activity.printerDevice != null && !activity.printerDevice.isEmpty() && !"-".equals(activity.printerDevice) && !"0".equals(activity.printerDevice)) {
                                // Reached with a saved printer but no paper size, so the paper
                                // picker opens first. A saved "0" skips this branch and falls
                                // through to the printer picker.
                                activity.pendingSetup = true;
                                activity.selectPaper();
                                return;
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                                    DialogHelper.showAlert(activity, "Bluetooth Permission", activity.getApplicationContext().getString(R.string.permissionbluetooth), activity.getApplicationContext().getString(android.R.string.ok), () -> ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1), true);
                                } else {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
                                }
                                return;
                            }
                            activity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (activity.bluetoothAdapter == null) {
                                ToastHelper.show(activity, R.string.nobluetooth);
                                return;
                            }
                            if (!activity.bluetoothAdapter.isEnabled()) {
                                Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                in.putExtra("idtrx", "");
                                activity.startActivityForResult(in, 1);
                                return;
                            }
                            // Reached when no printer is saved, when it is "-", or when it is "0"
                            // with no paper size, so the printer picker opens.
                            activity.pendingSetup = true;
                            activity.selectPrinter();
                        });
                    } catch (Exception e) {
                        // A missing key or a failed decrypt leaves the receipt hidden, so the
                        // error dialog leaves the screen as the branches below do.
                        Log.e("exxx", "Gagal error", e);
                        DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.error), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> activity.getOnBackPressedDispatcher().onBackPressed(), true);
                    }
                } else {
                    // Shown when 0001 is not "00" or 0011 is null, with the khusustrfsaldo text
                    // instead of nointernet. The button closes the socket when one is set, then
                    // presses back to leave the screen.
                    DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.error), activity.getApplicationContext().getString(R.string.khusustrfsaldo), activity.getApplicationContext().getString(R.string.kembali), () -> {
                        if (activity.socket != null) {
                            try {
                                activity.socket.close();
                            } catch (IOException e2) {
                                Log.e("exxx", "Gagal error", e2);
                            }
                        }

                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }, true);
                }
            } else {
                // Shown for a null reply or one missing 0001 or saldo, with the same
                // close-and-leave button as above.
                DialogHelper.showAlert(activity, activity.getApplicationContext().getString(R.string.error), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
                    if (activity.socket != null) {
                        try {
                            activity.socket.close();
                        } catch (IOException e2) {
                            Log.e("exxx", "Gagal error", e2);
                        }
                    }

                    activity.getOnBackPressedDispatcher().onBackPressed();
                }, true);
            }
        } catch (Exception e) {
            // Only logs. Exceptions outside the inner try, such as a non-object 0011, show no
            // dialog and leave the content hidden.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
