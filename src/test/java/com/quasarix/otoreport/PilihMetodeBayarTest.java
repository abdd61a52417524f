/*
 * Runs the payment-method screen PilihMetodeBayar against a StubServer on a free loopback port,
 * with setting.serverAddress pointed at it, the Api cache cleared and an account signed in before
 * each test. Each test opens the screen with kodeproduk and tujuan extras, then taps bayar or
 * calls sendTransaction directly. Replies come back on network threads, so the test waits by
 * idling the main looper and sleeping in turn. Results are read from started intents, shown
 * dialogs, the stored uuid preference and the stub's account saldo. tearDown resets the static
 * PaymentRoutes.minVersion so that one test's value does not reach the next.
 */
package com.quasarix.otoreport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.PaymentRoutes;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PilihMetodeBayarTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the stub take any free port, and server.port() reads the real port back for
        // the address.
        server = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + server.port() + "/";
        // The cache is cleared before each test, so replies kept from an earlier test against
        // another stub port are not reused.
        Api.clearCache();
        StartApp.signIn(context, "R");
    }

    @After
    public void tearDown() {
        // minVersion is static and shared by every test, so a value set by the update test would
        // otherwise stay in force.
        PaymentRoutes.minVersion = 0;
        server.stop();
    }

    private PilihMetodeBayar open(String kodeproduk, String tujuan) {
        Intent intent = new Intent(context, PilihMetodeBayar.class)
                .putExtra("kodeproduk", kodeproduk).putExtra("tujuan", tujuan);
        // setup runs the screen through create, start and resume before the test taps anything.
        return Robolectric.buildActivity(PilihMetodeBayar.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Makes up to 500 rounds of an idle on the main looper and a 20 ms sleep, about ten
        // seconds plus work time, because replies arrive on other threads and are posted back to
        // the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle before the assert, so work posted during the final sleep is counted; the
        // test fails with "timed out" if the condition still does not hold.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for a dialog after the given count of shown dialogs and returns it. */
    private static AlertDialog dialogAfter(int shown) throws InterruptedException {
        // ShadowDialog keeps every dialog shown, in order, so passing the count already seen waits
        // for a new one; for example, dialogAfter(1) waits for the second dialog.
        await(() -> ShadowDialog.getShownDialogs().size() > shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's button; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        // getButton gives the button only once the dialog has been shown, which dialogAfter has
        // already waited for.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent next(PilihMetodeBayar activity) throws InterruptedException {
        // peek leaves the intent queued, so the get that follows removes that same intent, and the
        // next call waits for a later start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void pay(PilihMetodeBayar activity) {
        activity.findViewById(R.id.bayar).performClick();
    }

    @Test
    public void infoShowsOrHidesTextsAndImage_imageOfType3OpensWebView() throws Exception {
        PilihMetodeBayar activity = open("S10", "081234567890");
        // infoLoaded turns to "1" once the info reply has been applied to the views.
        await(() -> "1".equals(activity.infoLoaded));
        assertTrue(activity.infoText1View.getText().toString().contains("Telkomsel 10.000 ke 081234567890"));
        assertEquals(View.VISIBLE, activity.infoText1View.getVisibility());
        assertEquals(View.GONE, activity.infoText2View.getVisibility());
        assertEquals(View.VISIBLE, activity.infoImageView.getVisibility());
        activity.infoImageView.performClick();
        Intent web = next(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/promo/S10", web.getStringExtra("target"));

        // With the stub's saldo lowered to 100, the PLN20 screen shows the second text and hides
        // the image.
        server.account.saldo = 100;
        PilihMetodeBayar shortSaldo = open("PLN20", "12345678901");
        await(() -> "1".equals(shortSaldo.infoLoaded));
        assertEquals(View.VISIBLE, shortSaldo.infoText2View.getVisibility());
        assertEquals(View.GONE, shortSaldo.infoImageView.getVisibility());
    }

    @Test
    public void paymentsInTwoScreensEachOpenTransaksiProsesWithReplyExtrasAndSaveSaldo() throws Exception {
        PilihMetodeBayar activity = open("S10", "081234567890");
        // Waiting for the saldo text makes sure the saldo reply has arrived before the payment is
        // sent.
        await(() -> activity.saldoView.getText().toString().equals("Saldo Anda: 1250000"));
        pay(activity);
        Intent proses = next(activity);
        assertEquals(TransaksiProsesActivity.class.getName(), proses.getComponent().getClassName());
        assertEquals("TRX000001", proses.getStringExtra("kodetransaksi"));
        assertEquals("Transaksi sedang diproses", proses.getStringExtra("keterangan"));
        assertEquals("Telkomsel 10.000", proses.getStringExtra("produk"));
        assertEquals("081234567890", proses.getStringExtra("tujuan"));
        assertEquals("Proses", proses.getStringExtra("status"));
        assertEquals("10500", proses.getStringExtra("harga"));
        assertNotNull(proses.getStringExtra("tanggal"));
        // The saldo saved for the user after the payment is 1250000 - 10500 = 1239500.
        await(() -> "1239500".equals(activity.userData.getUserInfo().getSaldo()));

        // The next payment screen is a new request: it goes through without the repeat question.
        PilihMetodeBayar another = open("S10", "081299990000");
        pay(another);
        assertEquals("TRX000002", next(another).getStringExtra("kodetransaksi"));
    }

    @Test
    public void paymentWithoutOkShowsMessageThenReturnsToMain() throws Exception {
        PilihMetodeBayar activity = open("PLN20", "12345678901");
        pay(activity);
        // The PLN20 reply has no ok status, so its message is shown in a dialog; pressing OK goes
        // back to MainActivity and sets backToMain on the application, which is a GlobalVariables.
        AlertDialog dialog = dialogAfter(0);
        assertTrue(message(dialog).contains("Token PLN 20.000 ke 12345678901 berhasil"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(((GlobalVariables) context).getBackToMain());
    }

    @Test
    public void status01ShowsTheReason() throws Exception {
        server.account.saldo = 1000;
        PilihMetodeBayar activity = open("S10", "081234567890");
        pay(activity);
        // A saldo of 1000 is below the price of 10500, so the reason is shown, and calling
        // sendTransaction("0") directly shows the same reason again in a second dialog.
        assertEquals("Saldo tidak cukup: Rp 1000, harga Rp 10500", message(dialogAfter(0)));
        activity.sendTransaction("0");
        assertEquals("Saldo tidak cukup: Rp 1000, harga Rp 10500", message(dialogAfter(1)));
    }

    @Test
    public void status02ConfirmedStoresNewUuidAndSendsAgain() throws Exception {
        PilihMetodeBayar activity = open("S10", "081234567890");
        pay(activity);
        next(activity);
        // The first payment went through, and the uuid it used is kept in default shared
        // preferences.
        String first = PreferenceManager.getDefaultSharedPreferences(context).getString("uuid", "");

        // The check finds the uuid already paid with; the transaction then finds the same payment.
        pay(activity);
        AlertDialog usedUuid = dialogAfter(0);
        assertTrue(message(usedUuid).startsWith("Transaksi dengan nomor permintaan ini sudah dikirim"));
        press(usedUuid, DialogInterface.BUTTON_POSITIVE);
        String second = PreferenceManager.getDefaultSharedPreferences(context).getString("uuid", "");
        AlertDialog samePayment = dialogAfter(1);
        assertTrue(message(samePayment).startsWith("Transaksi yang sama ke 081234567890 sudah ada"));
        press(samePayment, DialogInterface.BUTTON_POSITIVE);
        String third = PreferenceManager.getDefaultSharedPreferences(context).getString("uuid", "");
        assertNotEquals(first, second);
        assertNotEquals(second, third);

        assertEquals("TRX000002", next(activity).getStringExtra("kodetransaksi"));
        // Two payments of 10500 leave the stub account with 1250000 - 21000 = 1229000.
        assertEquals(1250000 - 2 * 10500, server.account.saldo);
    }

    @Test
    public void updatePromptOpensStorePage_status04SignsOut() throws Exception {
        // A minVersion of 1 makes the stub ask for an update, and the positive button opens the
        // store URI built from the package name.
        PaymentRoutes.minVersion = 1;
        PilihMetodeBayar activity = open("S10", "081234567890");
        pay(activity);
        AlertDialog update = dialogAfter(0);
        assertEquals("Perbarui aplikasi untuk melanjutkan transaksi.", message(update));
        press(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());

        // Changing the stub's authKey makes the stored key unknown; pressing OK goes back to
        // MainActivity with logout=true.
        server.account.authKey = "KUNCILAIN";
        activity.sendTransaction("0");
        AlertDialog signOut = dialogAfter(1);
        assertTrue(message(signOut).startsWith("Akun AG0001 tidak dikenal"));
        press(signOut, DialogInterface.BUTTON_POSITIVE);
        Intent main = next(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));
    }

    @Test
    public void unreachableServerShowsNoInternetOnceOnOpening() throws Exception {
        // With the stub stopped before opening, every request from the screen fails.
        server.stop();
        PilihMetodeBayar activity = open("S10", "081234567890");
        AlertDialog dialog = dialogAfter(0);
        assertEquals(context.getString(R.string.nointernet), message(dialog));
        // The sleep and idle give the saldo request time to fail as well, so a dialog count of one
        // shows that its failure adds no dialog.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // The saldo request fails quietly; only the info request shows the alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("", activity.saldoView.getText().toString());
    }
}
