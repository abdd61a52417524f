/*
 * Robolectric tests that run BluetoothPrinter.print against a shadow Bluetooth device and compare
 * the raw bytes that reach its socket. The print helper builds a new printer, resets the shadow
 * socket and, when askFirst is set, denies permissions until print has asked for them. It then
 * pumps the main looper while a background thread drains the socket's output sink into a buffer
 * until the callback reports an outcome. Tests cover text mode with style tags and optional
 * cutting, image mode with a missing or present picture and a stalled socket, and a print that
 * resumes after permissions are granted. Native graphics mode lets the PNG written for image mode
 * be encoded and decoded with real pixels.
 */
package bluetooth.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.otoreport.sukapayapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothPrinterTest {
    private Activity activity;
    /**
     * Kept from the last print so that a test can still inspect that printer's socket after print
     * has returned.
     */
    private BluetoothPrinter printer;
    /** What the next print meets: permissions granted only after print asked for them; the socket's output stream. */
    private boolean askFirst;
    private PipedOutputStream socketStream;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both Bluetooth permissions start granted; only a print made with askFirst set revokes
        // them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The default adapter reports itself enabled, so print does not meet a disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Registers with Robolectric the FileProvider declared under the package name as
        // authority, so lookups of that authority reach a live provider.
        Robolectric.buildContentProvider(FileProvider.class).create(activity.getPackageManager()
                .resolveContentProvider(activity.getPackageName(), PackageManager.GET_META_DATA));
    }

    /** Prints through print(...) and returns what reached the socket, plus the callback's outcome. */
    private String[] print(String mode, BluetoothPrinter.PrintData data) throws Exception {
        // A new printer for every print, since the socket field polled below belongs to this
        // instance.
        printer = new BluetoothPrinter(activity);
        // A one-element array so that the anonymous callback can set the outcome and the loop and
        // reader thread can see it.
        String[] outcome = {null};
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow devices share one socket, which a print closes: start each print with a new one.
        ShadowBluetoothDevice.reset();
        // When socketStream is set, the shared socket's output is swapped for that pipe before
        // print connects; the pipe has no reader attached, so writes to it fail.
        if (socketStream != null) shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF")
                .createRfcommSocketToServiceRecord(null)).setOutputStream(socketStream);
        String[] perms = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
        // Denied only after the printer and socket are prepared, so print itself is the one that
        // finds the permissions missing.
        if (askFirst) shadowOf(activity.getApplication()).denyPermissions(perms);
        // The target is a name and an address joined by a newline, and "58mm" is the paper width.
        printer.print("Printer\nAA:BB:CC:DD:EE:FF", "58mm", mode, data, new BluetoothPrinter.PrintCallback() {
            public void onDeviceConnected(String name, String address) { }
            // A success after an error is kept too, so that a test sees it.
            public void onSuccess() { outcome[0] = outcome[0] == null ? "ok" : outcome[0] + ", then ok"; }
            // Only the first error is kept, and a later success is appended to it, so a test
            // expecting exactly "ok" also fails on an error followed by a success.
            public void onError(String error) { if (outcome[0] == null) outcome[0] = error; }
        });
        // Granting the permissions, then calling onPermissionGranted, lets the print that was
        // waiting on them go on.
        if (askFirst) {
            shadowOf(activity.getApplication()).grantPermissions(perms);
            printer.onPermissionGranted();
        }
        Thread reader = null;
        // At most 400 rounds of idle plus 50 ms sleep, about 20 s, before the loop gives up with a
        // null outcome.
        for (int i = 0; i < 400 && outcome[0] == null; i++) {
            // The socket field is null until print has a socket, so the reader starts on the first
            // round that sees one and is never started twice.
            if (reader == null && printer.socket != null) {
                // The shadow socket's sink is an input stream over everything print writes to the
                // socket's output stream.
                InputStream sink = shadowOf(printer.socket).getOutputStreamSink();
                reader = new Thread(() -> {
                    byte[] buffer = new byte[4096];
                    try {
                        // The reader keeps going while no outcome is known, and after the outcome
                        // until the sink is empty, so bytes written just before the callback are
                        // still collected.
                        while (outcome[0] == null || sink.available() > 0) {
                            // available() is checked first so that read never blocks on an idle
                            // sink; with nothing ready, the thread sleeps 10 ms.
                            int n = sink.available() > 0 ? sink.read(buffer) : 0;
                            // Writes are synchronized on the buffer that is read out into a string
                            // once the loop has ended.
                            if (n > 0) synchronized (written) { written.write(buffer, 0, n); } else Thread.sleep(10);
                        }
                    } catch (Exception ignored) {
                    }
                });
                reader.start();
            }
            // Each round runs whatever print has posted to the main looper, then gives its other
            // threads 50 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Waits up to 2 s for the reader to drain what is left; bytes the reader has not copied by
        // then are missing from the result.
        if (reader != null) reader.join(2000);
        // ISO-8859-1 maps every byte to the char of the same value, so the result can be compared
        // with strings built by bytes().
        return new String[]{outcome[0], written.toString(StandardCharsets.ISO_8859_1.name())};
    }

    /**
     * One char per value, so with the ISO-8859-1 decoding above each value from 0 to 255 stands
     * for exactly one raw byte.
     */
    private static String bytes(int... b) {
        StringBuilder s = new StringBuilder();
        for (int v : b) s.append((char) v);
        return s.toString();
    }

    @Test
    public void textModeWritesStyleCommandsAndCutsOnlyWithAutocut() throws Exception {
        BluetoothPrinter.PrintData data = new BluetoothPrinter.PrintData();
        data.mode = "normal";
        data.body = "#!cbold!#AGEN PEMBAYARAN\n#!left!#Total Rp10.000\n";
        data.footerText = "Terima kasih";
        String[] result = print("normal", data);
        assertEquals("ok", result[0]);
        String out = result[1];
        // Every print must begin with the two bytes 0x1B 0x40, before any text.
        assertTrue(out.startsWith(bytes(0x1B, 0x40)));
        // Each line's tag becomes a twelve-byte prefix in place of the tag text. The cbold and
        // left prefixes differ only in the byte after 0x1B 0x61 and the byte after 0x1B 0x45: 1
        // for cbold and 0 for left.
        assertTrue(out.contains(bytes(0x1B, 0x61, 1, 0x1B, 0x45, 1, 0x1B, 0x2D, 0, 0x1D, 0x21, 0) + "AGEN PEMBAYARAN\n"));
        assertTrue(out.contains(bytes(0x1B, 0x61, 0, 0x1B, 0x45, 0, 0x1B, 0x2D, 0, 0x1D, 0x21, 0) + "Total Rp10.000\n"));
        assertTrue(out.contains("Terima kasih"));
        // With the autocut preference unset, the output ends in the four bytes starting 0x1D 0x56;
        // the second print shows they depend on that preference.
        assertTrue(out.endsWith(bytes(0x1D, 0x56, 0x42, 0)));

        // With fiturautocut holding the text "Tidak aktif", the pair 0x1D 0x56 must not appear
        // anywhere in the output, while the text is still printed.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fiturautocut", "Tidak aktif").commit();
        out = print("normal", data)[1];
        assertTrue(out.contains("Total Rp10.000\n"));
        assertFalse(out.contains(bytes(0x1D, 0x56)));
    }

    @Test
    public void imageModeWritesRasterOrReportsMissingPicture() throws Exception {
        // Image mode is chosen by passing the text of the modealternatif string resource as the
        // mode.
        String imageMode = activity.getString(R.string.modealternatif);
        BluetoothPrinter.PrintData data = new BluetoothPrinter.PrintData();
        data.imageFile = new File(activity.getFilesDir(), "tidakada.png");
        // A picture file that does not exist must end the print with the gambarnotfound text as
        // the callback's error.
        assertEquals(activity.getString(R.string.gambarnotfound), print(imageMode, data)[0]);

        // An all-black 40 by 30 bitmap written out as PNG, so every dot of the image that reaches
        // the printer is black.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        data.imageFile = new File(activity.getFilesDir(), "struk.png");
        try (FileOutputStream file = new FileOutputStream(data.imageFile)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        String[] result = print(imageMode, data);
        assertEquals("ok", result[0]);
        // 58 mm paper: 384 dots (48 bytes) a line, in bands of 24 rows, every dot black.
        String band = bytes(0x1D, 0x76, 0x30, 0, 48, 0, 24, 0);
        // The raster is preceded by 0x1B 0x61 1, the same byte triple the cbold tag starts with in
        // text mode, and its first data bytes are 0xFF.
        assertTrue(result[1].startsWith(bytes(0x1B, 0x61, 1) + band + bytes(0xFF, 0xFF)));

        // The printer stops taking bytes: the connection is closed all the same.
        socketStream = new PipedOutputStream();
        // The outcome is not checked; what matters is that the failed writes into the unconnected
        // pipe still end with the socket disconnected.
        print(imageMode, data);
        assertFalse(printer.socket.isConnected());
    }

    @Test
    public void printGoesOnOnceBluetoothPermissionsAreGranted() throws Exception {
        BluetoothPrinter.PrintData data = new BluetoothPrinter.PrintData();
        data.body = "Total Rp10.000\n";
        // JUnit creates a new test object for each test method, so askFirst is false in every
        // other test.
        askFirst = true;
        String[] result = print("normal", data);
        assertEquals("ok", result[0]);
        assertTrue(result[1].contains("Total Rp10.000\n"));
    }
}
