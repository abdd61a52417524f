/*
 * Opens the receipt screen StrukMutasi with one transaction id or a list of ids, then checks the
 * preview, the alert for a failed reply, the batch print text and the bytes written to a shadow
 * Bluetooth printer. setUp starts the stub server, signs in at level R, grants the Bluetooth
 * connect and scan permissions, enables the shadow adapter and resets the shadow devices so that
 * none of their state carries from one test to the next. The printer, paper width and header and
 * footer templates are written to default shared preferences before the screen is opened.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The receipt screen against the stub server, signed in as AG0001, printing to a shadow printer. */
@RunWith(RobolectricTestRunner.class)
public class StrukMutasiTest {
    /**
     * The stored printer is a name, a newline and an address, 25 characters in all; the second
     * test shows that a value of 17 characters or fewer connects to nothing.
     */
    private static final String PRINTER = "Printer\nAA:BB:CC:DD:EE:FF";
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + stub.port() + "/";
        StartApp.signIn(RuntimeEnvironment.getApplication(), "R");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBluetoothDevice.reset();
    }

    @After
    public void tearDown() {
        // Clearing the Api cache after each test keeps cached replies out of the next one.
        Api.clearCache();
        stub.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls until the condition holds, idling the main looper and sleeping 20 ms in each
        // round, and fails with "timed out" once 8000 ms of wall time have passed.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static StrukMutasi open(String extra, Object ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrukMutasi.class);
        // A String[] goes in as a string array extra and anything else is cast to String, so idtrx
        // takes one id and idtrxlist takes several.
        if (ids instanceof String[]) intent.putExtra(extra, (String[]) ids); else intent.putExtra(extra, (String) ids);
        return Robolectric.buildActivity(StrukMutasi.class, intent).setup().get();
    }

    private static String text(StrukMutasi activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void receiptFillsPreviewAndPrintsWithTemplate() throws Exception {
        // commit writes at once, so the screen reads these values during setup; the [header]
        // placeholder is filled in, as the header2 assert shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("setprinter", PRINTER).putString("kertasprinter", "58mm")
                .putString("headerstruk", "TOKO MAJU\n[header]").putString("footerstruk", "Simpan struk ini").commit();
        StrukMutasi activity = open("idtrx", "T1001");
        await(() -> activity.contentLayout.getVisibility() == View.VISIBLE);

        assertEquals("AGEN PEMBAYARAN", activity.header1View.getText().toString());
        assertEquals("TOKO MAJU\nAgen Budi (AG0001)", activity.header2View.getText().toString());
        assertEquals("Struk Pembelian", activity.header4View.getText().toString());
        assertEquals("T1001", text(activity, R.id.kodedata));
        // The preview has four rows, each a map with a setkiri label and a setkanan value.
        assertEquals(4, activity.rowAdapter.getItemCount());
        assertEquals("Produk", activity.rows.get(0).get("setkiri"));
        assertEquals("Telkomsel 10.000", activity.rows.get(0).get("setkanan"));
        assertEquals("Terima kasih", activity.footerView.getText().toString());

        // The shadow devices share one socket: read what the print thread writes to it.
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF")
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // The print thread writes on its own thread, so each poll drains every byte available from
        // the sink into this buffer.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // ISO-8859-1 maps each byte to one char, so the four bytes named cut end the text once the
        // whole receipt has been written.
        String cut = new String(new byte[]{0x1D, 0x56, 0x42, 0x00}, StandardCharsets.ISO_8859_1);
        activity.findViewById(R.id.btnPrint).performClick();
        await(() -> {
            try {
                while (sink.available() > 0) written.write(sink.read());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return written.toString().endsWith(cut);
        });
        String out = written.toString(StandardCharsets.ISO_8859_1.name());
        // After a two-character prefix, the output holds the header template's first line and then
        // header1, the rows as "label : value" lines, and the footer followed by the footerstruk
        // text.
        assertTrue(out.startsWith("\u001B@TOKO MAJU\nAGEN PEMBAYARAN\n"));
        assertTrue(out.contains("No. T1001\nProduk : Telkomsel 10.000\n"));
        assertTrue(out.contains("Terima kasih\nSimpan struk ini\n"));
    }

    @Test
    public void deviceOfSeventeenCharactersOrLessConnectsToNothing() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("setprinter", "AA:BB:CC:DD:EE:FF").putString("kertasprinter", "58mm").commit();
        StrukMutasi activity = open("idtrx", "T1001");
        await(() -> activity.contentLayout.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnPrint).performClick();
        // The stored value is the bare 17-character address, so the print tap leaves
        // bluetoothDevice null.
        assertNull(activity.bluetoothDevice);

        TextView row = new TextView(activity);
        row.setText("AA:BB:CC:DD:EE:FF");
        // A row whose text is the same bare address also gives no device and no connecting dialog.
        new DeviceClickListener(activity).onItemClick(null, row, 0, 0);
        assertNull(activity.bluetoothDevice);
        assertNull(activity.connectingDialog);
    }

    @Test
    public void replyWithoutOkStatusShowsReceiptOnlyForSuccess() throws Exception {
        StrukMutasi activity = open("idtrx", "T1003");
        // The T1003 reply lacks the OK status, so an alert shows the khusustrfsaldo text and the
        // content stays GONE.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.khusustrfsaldo), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
    }

    @Test
    public void batchDecryptsEachReceiptAndSkipsFailedOne() throws Exception {
        StrukMutasi activity = open("idtrxlist", new String[]{"T1001", "T1003", "T1002"});
        // Waits for two rows and for the loading dialog to close; the extra sleep and idle let any
        // late reply land, so the counts show that T1003 was skipped rather than still pending.
        await(() -> activity.rows.size() == 2 && !activity.loadingDialog.isShowing());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.rows.size());
        assertTrue(activity.printText.contains("No. T1001\n"));
        assertTrue(activity.printText.contains("No. T1002\n"));
        assertFalse(activity.printText.contains("T1003"));
        // No alert is shown, so the failed receipt in the batch is dropped without a message.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
