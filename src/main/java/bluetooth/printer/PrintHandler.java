/*
 * Receives the message that BluetoothPrinter's connect thread sends and, on the main thread,
 * decides the rest of the job from the printer's shared fields. A failed connection or an image
 * flagged as too large ends the job with a toast. Otherwise printing moves to a new thread that
 * calls printImage or printText and then reports success or error.
 */
package bluetooth.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quasarix.otoreport.library.ToastHelper;
import com.otoreport.sukapayapp.R;

import java.io.IOException;

class PrintHandler extends Handler {
    final BluetoothPrinter printer;

    PrintHandler(BluetoothPrinter printer, Looper looper) {
        super(looper);
        this.printer = printer;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Closed on every message, whichever branch follows.
        printer.dismissDialog();
        if (!printer.connected) {
            printer.activity.runOnUiThread(() ->
                    ToastHelper.show(printer.activity, R.string.gagalkonekblutut));
            return;
        }
        // No callback is called on this path, only a toast; the socket is closed and printing
        // cleared.
        if(printer.printData.imageTooLarge) {
            printer.activity.runOnUiThread(() ->
                    ToastHelper.show(printer.activity,
                    "notfound".equals(printer.printData.imageStatus) ? R.string.gambarnotfound : R.string.gambarterlalubesar));
            try {
                printer.socket.close();
            } catch (IOException ignored) {
            }
            printer.printing = false;
            return;
        }

        // A new thread keeps the socket writes and the three-second wait off the main thread.
        new Thread(() -> {
            try {
                if(printer.printMode != null && printer.activity.getString(R.string.modealternatif).equals(printer.printMode)) {
                    printer.printImage();
                } else printer.printText();

                // printImage clears printing when it has reported an error, so no success follows it.
                if (printer.callback != null && printer.printing) printer.callback.onSuccess();
            } catch (Exception ex) {
                // Reached by failures from printText and by exceptions that escape printImage's
                // own handling.
                Log.e("exxx", "Print gagal", ex);
                if (printer.callback != null) printer.callback.onError(ex.getMessage());
            } finally {
                // Cleared on every path so onPermissionGranted will not start this job again.
                printer.printing = false;
            }
        }).start();
    }
}
