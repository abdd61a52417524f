/*
 * Handles a tap on a row of the Bluetooth device list. It stops discovery, closes the device
 * picker and stores the row's text as the printer name. When that text is longer than 17
 * characters, it resolves the device from the text's tail, shows a non-cancellable connecting
 * dialog and starts the activity as a Runnable on a new thread. From API 31
 * (Build.VERSION_CODES.S) all of this runs only with BLUETOOTH_CONNECT granted; without it the tap
 * does nothing. Below that level the same steps run without a permission check.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.sukapayapp.R;

class DeviceClickListener implements AdapterView.OnItemClickListener {
    private final StrukMutasi activity;

    DeviceClickListener(StrukMutasi activity) {
        this.activity = activity;
    }

    /**
     * MissingPermission is suppressed because the pre-S branch calls cancelDiscovery and getName
     * with no runtime check; from S on, the check is done by hand.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                // A running discovery slows a new connection, so it is cancelled before
                // connecting.
                activity.bluetoothAdapter.cancelDiscovery();

                if (activity.deviceDialog != null) {
                    activity.deviceDialog.dismiss();
                }

                // The row view is cast to TextView, so the list must supply TextView rows. The
                // whole label is stored even when it is too short to hold an address.
                activity.printerDevice = ((TextView) v).getText().toString();

                // The last 17 characters hold the device's MAC address
                if (activity.printerDevice.length() > 17) {

                    // Example: a label "Printer\nAA:BB:CC:DD:EE:FF" has length 25, so substring(8)
                    // gives "AA:BB:CC:DD:EE:FF". A label of 17 characters or fewer skips the
                    // connect, leaving only the dismissed picker and the stored name.
                    String destinationAddress = activity.printerDevice.substring(activity.printerDevice.length() - 17);
                    activity.bluetoothDevice = activity.bluetoothAdapter.getRemoteDevice(destinationAddress);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);

                    // Replaces any earlier connecting dialog in the activity field;
                    // setCancelable(false) makes the back key ignore it.
                    activity.connectingDialog = builder.create();

                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
                    activity.connectingDialog.setView(dialogLayout);

                    TextView judul = dialogLayout.findViewById(R.id.texttitle), isi = dialogLayout.findViewById(R.id.textbody);
                    judul.setText(activity.getApplicationContext().getString(R.string.connecting));
                    isi.setText(activity.bluetoothDevice.getName() + "\n" + activity.bluetoothDevice.getAddress());

                    activity.runOnUiThread(() -> activity.connectingDialog.show());

                    // The activity itself is the Runnable, so its run method executes off the UI
                    // thread, after the dialog has been handed to runOnUiThread.
                    new Thread(activity).start();
                }
            }
        } else {
            // Same steps as the branch above, with no BLUETOOTH_CONNECT check; that permission
            // does not exist before S.
            activity.bluetoothAdapter.cancelDiscovery();

            if (activity.deviceDialog != null) {
                activity.deviceDialog.dismiss();
            }

            activity.printerDevice = ((TextView) v).getText().toString();

            if (activity.printerDevice.length() > 17) {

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

                new Thread(activity).start();
            }
        }
    }
}
