/*
 * Sends a receipt to a Bluetooth printer over an RFCOMM socket, either as styled text with an
 * optional logo and footer or as a decoded image file. print stores the request and checks the
 * adapter, runtime permissions and enabled state. connect then resolves the device, shows a
 * progress dialog and starts run on a new thread. run opens the socket with a five-second timeout
 * and signals PrintHandler on the main looper, which picks printImage or printText on another
 * thread. The socket, the connected and printing flags and the PrintData are shared fields that
 * these threads read and write in that order.
 */
package bluetooth.printer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.EscPosBitmap;
import com.quasarix.otoreport.library.ToastHelper;
import com.otoreport.sukapayapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class BluetoothPrinter implements Runnable {

    /**
     * Service record UUID handed to createRfcommSocketToServiceRecord in run; every connection
     * attempt uses it.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    final Activity activity;
    private BluetoothDevice bluetoothDevice;
    private String deviceAddress;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message; the message number is never read, only the connected flag.
     */
    private final Handler handler = new PrintHandler(this, Looper.getMainLooper());
    /**
     * Created by run, written by printImage or printText, and closed by whichever path ends the
     * job; it is replaced on every connection attempt.
     */
    BluetoothSocket socket;
    /**
     * Set only by run; the timeout and PrintHandler read it to decide whether the attempt
     * succeeded.
     */
    boolean connected = false;
    /**
     * True from print until the job ends; onPermissionGranted resumes only while it is set, and
     * PrintHandler treats it being cleared by printImage as an error already reported.
     */
    boolean printing = false;
    private String paperSize;
    /**
     * Compared against the modealternatif string by PrintHandler to choose image printing over
     * text printing.
     */
    String printMode;
    PrintCallback callback;
    PrintData printData;

    private AlertDialog progressDialog;

    /**
     * Job content filled by the caller: printText reads the logo, body and footer fields,
     * printImage reads imageFile, and PrintHandler checks imageTooLarge and imageStatus before
     * either runs.
     */
    public static class PrintData {
        public byte[] logoBytes;
        public String body;

        public byte[] footerImage;
        public String footerText;

        /**
         * Only the value normal, together with non-null logoBytes, prints the logo first and turns
         * on per-line trimming in printText.
         */
        public String mode;
        public File imageFile; // gambar struk
        public boolean imageTooLarge = false;
        public String note;
        /**
         * Read only when imageTooLarge is set; the value notfound selects the not-found message
         * instead of the too-large one.
         */
        public String imageStatus = "";
    }

    public BluetoothPrinter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Posts to the UI thread, so run, PrintHandler and the timeout can all call it; it does
     * nothing when no dialog was shown or it is already closed.
     */
    final void dismissDialog() {
        activity.runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Decodes imageFile, scales it to the paper width and streams it as raster slices. Failures of
     * the file check, decoding and I/O close the socket, clear printing and report through onError
     * instead of throwing, which is how PrintHandler knows not to call onSuccess.
     */
    final void printImage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // When the preference was never stored, the default is the aktif string, so cutting is on
        // unless turned off.
        String autocut = prefs.getString("fiturautocut", activity.getString(R.string.aktif));

        File f = printData.imageFile;
        if (f == null || !f.exists()) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            printing = false;
            if (callback != null) callback.onError(activity.getString(R.string.gambarnotfound));
            return;
        }

        try {
            Uri uri;
            // From API 24 the file is addressed through the app's FileProvider; older versions use
            // a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, "com.otoreport.sukapayapp", printData.imageFile);
            } else {
                uri = Uri.fromFile(printData.imageFile);
            }

            Bitmap original;
            ContentResolver resolver = activity.getContentResolver();
            try {
                // MediaStore.getBitmap is used below API 28, where ImageDecoder does not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    original = MediaStore.Images.Media.getBitmap(resolver, uri);

                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(resolver, uri);
                    original = ImageDecoder.decodeBitmap(source);
                }

                // Sends a null result down the same error path as a decoding exception.
                if (original == null) {
                    throw new IOException("Bitmap kosong / tidak terbaca");
                }
            } catch (Exception decodeEx) {
                // Any decoding failure, including runtime exceptions, ends the job here with the
                // generic print-failed message rather than the exception text.
                Log.e("exxx", "Gagal decode gambar struk untuk print", decodeEx);

                try {
                    socket.close();
                } catch (IOException ignored) {
                }

                printing = false;
                PrintCallback cb = callback;
                if (cb != null) {
                    cb.onError(activity.getString(R.string.gagalcetakstruk));
                }
                return;
            }

            // An empty paperSize gives a 500 px target and any other value, including null, gives
            // 690 px; paperSize is also passed on to BitmapResizer.
            int targetPx = "".equals(paperSize) ? 500 : 690;
            Bitmap resized = BitmapResizer.resize(original, targetPx, paperSize);
            // The copy is mutable ARGB_8888 because setPixel below throws on an immutable bitmap.
            Bitmap scaled = resized.copy(Bitmap.Config.ARGB_8888, true);

            // Transparent pixels become white
            for (int x = 0; x < scaled.getWidth(); x++) {
                // getPixel and setPixel run once per pixel, so a 690 by 1000 image makes 690000
                // reads.
                for (int y = 0; y < scaled.getHeight(); y++) {
                    // Only pixels whose ARGB value is exactly 0 are replaced; partly transparent
                    // pixels keep their value.
                    if (scaled.getPixel(x, y) == 0) {
                        scaled.setPixel(x, y, Color.WHITE);
                    }
                }
            }

            ArrayList<byte[]> slices = EscPosBitmap.toSlices(scaled);
            // A null slice list becomes a NullPointerException, which the catch below does not
            // handle, so it reaches PrintHandler's catch instead.
            byte[] printBytes = EscPosBitmap.joinSlices(Objects.requireNonNull(slices));

            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{0x1B, 0x61, 0x01});
            if(printBytes != null)
                out.write(printBytes);

            out.write(new byte[]{});
            if(autocut.equals(activity.getString(R.string.aktif))) out.write(new byte[]{0x1D, 0x56, 0x42, 0x00});
            // The socket stays open three seconds after the last write before flush and close;
            // this blocks the print thread, not the UI.
            Thread.sleep(3000);
            out.flush();
            socket.close();

        } catch (IOException | InterruptedException ex) {

            // A missing file reported by the resolver shows the generic failure toast; other I/O
            // errors show their own message.
            if (ex instanceof FileNotFoundException) {
                activity.runOnUiThread(() -> ToastHelper.show(activity, R.string.gagalcetakstruk));
            } else {
                activity.runOnUiThread(() -> ToastHelper.showText(activity, ex.getMessage()));
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            // Clearing printing here keeps PrintHandler from calling onSuccess after this onError.
            printing = false;
            if (callback != null) callback.onError(ex.getMessage());
        }
    }

    /**
     * Unlike printImage, failures propagate to PrintHandler, which reports them through onError;
     * the socket is closed here only on the success path.
     */
    final void printText() throws IOException, InterruptedException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String autocut = prefs.getString("fiturautocut", activity.getString(R.string.aktif));

        OutputStream out = socket.getOutputStream();

        out.write(new byte[]{0x1B, 0x40});
        // normalMode doubles as the trim flag passed to writeText: it starts true only when a logo
        // was printed in normal mode.
        boolean normalMode = false;
        if ("normal".equals(printData.mode) && printData.logoBytes != null) {
            out.write("\n".getBytes());
            out.write(new byte[]{0x1B, 0x61, 0x01});
            out.write(printData.logoBytes);
            out.write("\n".getBytes());
            normalMode = true;
        }


        // Blocks are separated by "#!", a style tag and its text by "!#"
        String[] blocks = printData.body.split("#!");
        // For a body of center!#Shop\n#!left!#  Item  \n the blocks are center!#Shop\n and left!#
        // Item  \n; each sets its style and then writes its text, and a text equal to a single
        // space sets the style without printing anything.
        for (String b : blocks) {
            if (b == null || b.isEmpty()) {
                continue;
            }

            // Only parts[0] and parts[1] are used, so a third !# segment in a block is dropped; a
            // block with no !# is written as plain text in the current style.
            String[] parts = b.split("!#");
            if (parts.length > 1) {
                String style = parts[0];
                String text = parts[1];

                // The returned flag replaces normalMode, so an alignment tag turns trimming off
                // for all following blocks.
                normalMode = writeStyleTag(out, style, normalMode);
                if (!" ".equals(text)) {
                    writeText(out, text, normalMode);
                }
            } else {
                writeText(out, b, normalMode);
            }
        }

        // Footer Image
        if (printData.footerImage != null) {
            out.write(new byte[]{0x1B, 0x61, 0x01});
            out.write(printData.footerImage);
            out.write("\n\n".getBytes());
        }

        if (printData.footerText != null && !printData.footerText.isEmpty()) {
            // Carriage returns are stripped so only LF line breaks reach the printer.
            String text = printData.footerText.replace("\r", "");
            out.write(new byte[]{});
            out.write(text.getBytes());
        }

        // Feed extra lines
        out.write("\n\n".getBytes());

        // Cut
        if(autocut.equals(activity.getString(R.string.aktif))) out.write(new byte[]{0x1D, 0x56, 0x42, 0x00});

        // Same three-second hold as in printImage before closing.
        Thread.sleep(3000);
        out.flush();
        socket.close();
    }

    /**
     * Runs on the UI thread and stores the dialog for dismissDialog; it is not shown when the
     * activity is finishing or destroyed, and a later dismiss then does nothing because isShowing
     * is false.
     */
    private void showConnectingDialog(String deviceName, String macAddress) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);

            progressDialog = builder.create();

            View view = activity.getLayoutInflater().inflate(R.layout.dialog_download, null);
            progressDialog.setView(view);

            TextView title = view.findViewById(R.id.texttitle);
            TextView body = view.findViewById(R.id.textbody);

            title.setText(activity.getString(R.string.connecting));
            body.setText(deviceName + "\n" + macAddress);

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.show();
            }
        });
    }


    /**
     * With trim on, the whole text is trimmed, then each line is trimmed and ended with one LF, so
     * "  Total\n 5 " becomes "Total\n5\n". Without trim the text goes out unchanged. getBytes uses
     * the platform default charset.
     */
    private void writeText(OutputStream out, String text, boolean trim) throws IOException {
        text = text.replace("\r", ""); // hilangkan CR kalau ada

        if (trim) {
            for (String line : text.trim().split("\n")) {
                // Pastikan pakai LF (0x0A)
                out.write((line.trim() + "\n").getBytes());
            }
        } else {
            out.write(text.getBytes());
        }
    }

    /**
     * Writes the fixed control sequence for a known tag and returns the new trim flag: center,
     * left and right return false, every other tag keeps the current value. An unknown tag writes
     * nothing; logo writes logoBytes again if present.
     */
    private boolean writeStyleTag(OutputStream out, String tag, boolean normalMode) throws IOException {
        switch (tag) {
            case "bold":
                out.write(new byte[]{0x1B, 0x61, 0x00, 0x1B, 0x45, 0x01, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x00});
                return normalMode; // tetap pertahankan trim jika diawali

            case "cbold":
                out.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x01, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x00});
                return normalMode;

            case "uline":
                out.write(new byte[]{0x1B, 0x61, 0x00, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x01, 0x1D, 0x21, 0x00});
                return normalMode;

            case "culine":
                out.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x01, 0x1D, 0x21, 0x00});
                return normalMode;

            case "dobel":
                out.write(new byte[]{0x1B, 0x61, 0x00, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x01});
                return normalMode;

            case "cdobel":
                out.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x01});
                return normalMode;

            case "quad":
                out.write(new byte[]{0x1B, 0x61, 0x00, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x11});
                return normalMode;

            case "cquad":
                out.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x11});
                return normalMode;

            case "center":
                out.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x00});
                return false; // setelah center alignment dipakai, reset trim false

            case "left":
                out.write(new byte[]{0x1B, 0x61, 0x00, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x00});
                return false; // sama reset seperti center

            case "right":
                out.write(new byte[]{0x1B, 0x61, 0x02, 0x1B, 0x45, 0x00, 0x1B, 0x2D, 0x00, 0x1D, 0x21, 0x00});
                return false;

            case "logo":
                if (printData.logoBytes != null) {
                    out.write(printData.logoBytes);
                }
                break;
        }
        return normalMode;
    }

    /**
     * On API 31 and later both connect and scan permissions are needed; if either is missing both
     * are requested with code 1002 and false is returned, so the host activity must call
     * onPermissionGranted from its permission result to continue. Earlier versions always return
     * true.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean connectGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;
            boolean scanGranted = ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED;

            if (!connectGranted || !scanGranted) {
                String[] perms = {
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                };
                ActivityCompat.requestPermissions(activity, perms, 1002);
                return false;
            }
        }
        return true;
    }


    /**
     * Closes any open socket and stops discovery; on API 31 and later discovery is cancelled only
     * when the connect permission is held.
     */
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        if (bluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED) {
                    bluetoothAdapter.cancelDiscovery();

                }
            } else {
                bluetoothAdapter.cancelDiscovery();

            }
        }
    }

    /**
     * Restarts from connect, skipping the adapter and enabled checks in print; it does nothing
     * once printing has been cleared.
     */
    public void onPermissionGranted() {
        if (printing) {
            connect();
        }
    }


    private void connect() {
        // Returns silently, with no callback, when the address is null or under 17 characters;
        // printing then stays true.
        if (deviceAddress == null || deviceAddress.length() < 17) return;

        // The MAC address is the last 17 characters
        String address = deviceAddress.substring(deviceAddress.length() - 17);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) callback.onError("permission");
            return;
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address, which
        // propagates to the caller of print or onPermissionGranted.
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        showConnectingDialog(bluetoothDevice.getName(), bluetoothDevice.getAddress());

        // onDeviceConnected fires before the socket exists; the real outcome arrives later through
        // PrintHandler.
        if (callback != null) {
            callback.onDeviceConnected(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }

        // socket.connect blocks, so run executes on its own thread.
        new Thread(this).start();
    }

    /**
     * Posts exactly one message to handler on each path, whether success, missing permission or
     * I/O failure, and sets connected before sending it.
     */
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                connected = false;
                dismissDialog();
                handler.sendEmptyMessage(0);
                return;
            }
        }

        try {
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
            // Give up the connection attempt after 5 seconds
            activity.runOnUiThread(() -> new Handler(Looper.getMainLooper())
                    .postDelayed(() -> {
                        // Closing the socket from the main thread makes the blocking connect below
                        // throw, which leads to the failure path; after a successful connect,
                        // connected is true and this does nothing.
                        if (!connected) {
                            try {
                                socket.close();
                                dismissDialog();
                            } catch (IOException ignored) {
                            }
                        }
                    }, 5000));
            socket.connect();
            connected = true;
            dismissDialog();
            handler.sendEmptyMessage(0);
        } catch (IOException ex) {
            connected = false;
            dismissDialog();
            handler.sendEmptyMessage(0);
            Log.e("exxx", "Koneksi gagal", ex);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Each call overwrites all job fields and sets printing before any check, so a request waiting
     * on permission keeps its data for onPermissionGranted. If Bluetooth is off, an enable request
     * is started with code 1001 and the job stops here.
     */
    public void print(String deviceAddress, String paperSize, String printmode, PrintData printData, PrintCallback callback) {
        this.deviceAddress = deviceAddress;
        this.paperSize = paperSize;
        this.printMode = printmode;
        this.printData = printData;
        this.callback = callback;
        this.printing = true;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastHelper.show(activity, R.string.nobluetooth);
            return;
        }

        if (!checkPermissions()) return;

        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1001);
            return;
        }

        connect();
    }

    /**
     * onSuccess and the errors raised while printing arrive on a background print thread;
     * onDeviceConnected and the permission error arrive on the thread that called print or
     * onPermissionGranted.
     */
    public interface PrintCallback {
        void onDeviceConnected(String name, String address);

        void onSuccess();

        void onError(String error);
    }
}
