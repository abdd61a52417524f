package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.BalanceViewModel;
import server.StubServer;

/** The schedule screen against the stub server on loopback, signed in as AG0001. */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + stub.port() + "/";
        signIn("KEY0001");
    }

    @After
    public void tearDown() {
        Api.clearCache();
        stub.stop();
    }

    private static void signIn(String authKey) {
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("idmember", "AG0001");
        row.put("authkey", authKey);
        row.put("nama", "Budi");
        row.put("level", "R");
        new BalanceViewModel.UserDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Adds a one-off schedule straight on the server, past the app and its reply cache. */
    private void addSchedule(String tujuan) throws Exception {
        String body = "iduser=AG0001&authkey=KEY0001&mode=B&jenis=1&kodeproduk=X25&jam=10%3A00&tanggal="
                + URLEncoder.encode("1 Feb 2027", "UTF-8") + "&tujuan=" + tujuan;
        HttpURLConnection c = (HttpURLConnection) new URL(setting.serverAddress + "jadwal").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class);
    }

    private static JadwalTrxActivity open(Intent intent) {
        return Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
    }

    private static JadwalTrxActivity openList() {
        JadwalTrxActivity activity = open(screen());
        await(() -> rows(activity) > 0);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static int rows(Activity activity) {
        ListView list = list(activity);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String rowText(Activity activity, int position, int id) {
        View row = list(activity).getAdapter().getView(position, null, list(activity));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String allRows(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows(activity); i++) {
            text.append(rowText(activity, i, R.id.jenisjadwal)).append('|').append(rowText(activity, i, R.id.waktujadwal)).append('|')
                    .append(rowText(activity, i, R.id.keterangan)).append('|').append(rowText(activity, i, R.id.keterangan2)).append('\n');
        }
        return text.toString();
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, then an item of the menu that pops up; false when that menu lacks the item. */
    private static boolean rowMenu(Activity activity, int position, int itemId) {
        clickRow(activity, position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        if (item == null) return false;
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static int rowOf(Activity activity, String text) {
        for (int i = 0; i < rows(activity); i++) {
            if (rowText(activity, i, R.id.keterangan).contains(text)) return i;
        }
        return -1;
    }

    /** Waits for an alert newer than the given dialog. */
    private static AlertDialog awaitAlert(Dialog before) {
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(AlertDialog alert) {
        return ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void press(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's submit and confirms; returns the confirmation. */
    private static AlertDialog submit(JadwalTrxActivity activity) {
        activity.dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm);
        return confirm;
    }

    private static String formText(JadwalTrxActivity activity, int id) {
        return ((TextView) activity.dialog.findViewById(id)).getText().toString();
    }

    private static Intent product(String id, String tujuan) {
        Intent intent = screen();
        intent.putExtra("id", id);
        intent.putExtra("namaproduk", "Telkomsel 10.000");
        intent.putExtra("namaprovider", "Telkomsel");
        intent.putExtra("tujuan", tujuan);
        intent.putExtra("descnotujuan", "Nomor Tujuan:");
        return intent;
    }

    /** A one-row page as the server sends it, for form defaults the server's rows never carry. */
    private static JSONObject page(String id, String jenis, String frekuensi, String tanggal, String hari, String tgl) throws Exception {
        JSONObject row = new JSONObject().put("id", id).put("kode_reseller", "AG0001").put("infotujuan", "Telkomsel 10.000 ke 081234567890")
                .put("jenistxt", "Berulang").put("infowaktu", "").put("jenis", jenis).put("frekuensi", frekuensi)
                .put("tanggal", tanggal).put("tgl", tgl).put("hari", hari).put("status", "0").put("kodeproduk", "S10")
                .put("tujuan", "081234567890").put("qty", "").put("enduser", "").put("namaproduk", "Telkomsel 10.000")
                .put("namaprovider", "Telkomsel").put("descnotujuan", "Nomor").put("textnoenduser", "").put("textqty", "");
        return new JSONObject().put("0001", "00").put("0101", new JSONArray().put(row)).put("1001", 1).put("0110", 1).put("0111", "Jadwal");
    }

    @Test
    public void listLoadsAndShowMoreFetchesTheNextPage() throws Exception {
        for (int i = 0; i < 20; i++) {
            addSchedule("0877000000" + (10 + i));
        }
        JadwalTrxActivity activity = openList();
        assertEquals("Semua jadwal (22)", ((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString());
        assertEquals(21, rows(activity));
        assertEquals("showmore", rowText(activity, 20, R.id.idData));
        assertEquals(activity.getString(R.string.showmore), rowText(activity, 20, R.id.jenisjadwal));

        clickRow(activity, 20);
        await(() -> rows(activity) == 22);
        assertEquals(22, rows(activity));
        assertTrue(rowText(activity, 21, R.id.keterangan).contains("081234567890"));
        assertFalse(allRows(activity).contains(activity.getString(R.string.showmore)));
    }

    @Test
    public void searchFiltersByDestinationAndClearReloadsAll() {
        JadwalTrxActivity activity = openList();
        assertEquals(2, rows(activity));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        search.setQuery("0812", true);
        await(() -> rows(activity) == 1);
        assertTrue(rowText(activity, 0, R.id.keterangan).contains("081234567890"));

        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        await(() -> rows(activity) == 2);
    }

    @Test
    public void productIntentOpensFormAndNewScheduleIsSaved() {
        JadwalTrxActivity activity = open(product("S10", "081299990000"));
        assertTrue(activity.dialog.isShowing());
        assertEquals(activity.getString(R.string.tambahjadwal), formText(activity, R.id.JudulSection));
        assertEquals("S10", formText(activity, R.id.kodeproduk));
        assertEquals("081299990000", formText(activity, R.id.nomordipilih));
        await(() -> rows(activity) == 2);
        android.app.AlertDialog form = activity.dialog;

        AlertDialog reply = awaitAlert(submit(activity));
        assertEquals("Jadwal 3 ditambahkan", message(reply));
        press(reply);
        assertFalse(form.isShowing());
        await(() -> rows(activity) == 3);
        assertTrue(rowText(activity, rowOf(activity, "081299990000"), R.id.jenisjadwal).contains("Sekali"));
    }

    @Test
    public void outputIntentOpensFormAndServerRejectionShowsReason() throws Exception {
        Intent intent = product("ZZ9", "081299990000");
        intent.putExtra("output", new JSONObject().put("0101", new JSONArray()
                .put(new JSONObject().put("kode", "S10").put("bnama", "Telkomsel").put("nama", "Telkomsel 10.000"))
                .put(new JSONObject().put("kode", "ZZ9").put("bnama", "Lama").put("nama", "Produk lama"))).toString());
        JadwalTrxActivity activity = open(intent);
        assertEquals("Lama", formText(activity, R.id.operator));
        assertEquals("Produk lama", formText(activity, R.id.keteranganproduk));

        AlertDialog reply = awaitAlert(submit(activity));
        assertEquals(activity.getString(R.string.gagal), title(reply));
        assertEquals("Produk ZZ9 tidak dikenal", message(reply));
        press(reply);
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void editChangesFrequencyOfSavedSchedule() {
        JadwalTrxActivity activity = openList();
        int row = rowOf(activity, "081234567890");
        assertTrue(rowMenu(activity, row, R.id.editjadwal));
        assertEquals(activity.getString(R.string.editjadwal), formText(activity, R.id.JudulSection));
        assertEquals(0, ((Spinner) activity.dialog.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("08:00", formText(activity, R.id.jamharian));

        RecyclerView chips = activity.dialog.findViewById(R.id.recyclerView);
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 200);
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.dialog.findViewById(R.id.formsetharian).getVisibility());
        assertEquals(View.GONE, activity.dialog.findViewById(R.id.formsetmingguan).getVisibility());

        AlertDialog reply = awaitAlert(submit(activity));
        assertEquals("Jadwal 1 diubah", message(reply));
        press(reply);
        assertFalse(activity.dialog.isShowing());
        await(() -> "Setiap hari 08:00".equals(rowText(activity, rowOf(activity, "081234567890"), R.id.waktujadwal)));
    }

    @Test
    public void rowMenuCopiesDeactivatesActivatesAndDeletes() {
        JadwalTrxActivity activity = openList();
        int row = rowOf(activity, "081234567890");
        assertTrue(rowMenu(activity, row, R.id.copypesan));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Telkomsel 10.000 ke 081234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertFalse(rowMenu(activity, row, R.id.aktifkanjadwal));
        assertTrue(rowMenu(activity, row, R.id.nonaktifkanjadwal));
        AlertDialog reply = awaitAlert(null);
        assertEquals("Jadwal 1 dinonaktifkan", message(reply));
        press(reply);
        await(() -> activity.getString(R.string.jadwalnonaktif).equals(rowText(activity, rowOf(activity, "081234567890"), R.id.keterangan2)));

        assertTrue(rowMenu(activity, rowOf(activity, "081234567890"), R.id.aktifkanjadwal));
        reply = awaitAlert(reply);
        assertEquals("Jadwal 1 diaktifkan", message(reply));
        press(reply);
        await(() -> activity.getString(R.string.jadwalaktif).equals(rowText(activity, rowOf(activity, "081234567890"), R.id.keterangan2)));

        assertTrue(rowMenu(activity, rowOf(activity, "081234567890"), R.id.hapusjadwal));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.andayakin), message(confirm));
        press(confirm);
        reply = awaitAlert(confirm);
        assertEquals("Jadwal 1 dihapus", message(reply));
        press(reply);
        await(() -> rows(activity) == 1);
        assertEquals(-1, rowOf(activity, "081234567890"));
    }

    @Test
    public void refreshClearsCachedPageAndReloads() throws Exception {
        JadwalTrxActivity activity = openList();
        addSchedule("087799990000");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        await(() -> rows(activity) == 3);
    }

    @Test
    public void unreachableServerShowsNoInternetAndGoesBack() {
        setting.serverAddress = "http://127.0.0.1:1/";
        JadwalTrxActivity activity = open(screen());
        AlertDialog alert = awaitAlert(null);
        assertEquals(activity.getString(R.string.nointernet), message(alert));
        press(alert);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sheetMenuOpensScreensAndHomeAndBackGoToMain() {
        Intent intent = screen().putExtra("back", "main");
        JadwalTrxActivity activity = open(intent);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        assertEquals(View.GONE, activity.findViewById(R.id.menu526337).getVisibility());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.tambahdata));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.menu526120).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("modejadwal"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        ((GlobalVariables) activity.getApplication()).setBackToMain(Boolean.FALSE);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((GlobalVariables) activity.getApplication()).getBackToMain());
    }

    @Test
    public void formRequiresProductAndDateTimeAndDefaultsSundayAndLateDays() throws Exception {
        // An edit whose saved date cannot be read leaves no date and time: type "1", then "2".
        JadwalTrxActivity activity = openList();
        activity.onSuccess(page("1", "1", "", "bukan tanggal", "1", "1"), "", "", "");
        rowMenu(activity, 0, R.id.editjadwal);
        ShadowToast.reset();
        submit(activity);
        assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        activity.dialog.findViewById(R.id.radio_berulang).performClick();
        ShadowToast.reset();
        submit(activity);
        assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());

        // Picking Sunday 31 January 2027 makes the next form default to Sunday and the 1st.
        activity.dialog.findViewById(R.id.tanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31 Jan 2027", formText(activity, R.id.tanggal));
        activity.onSuccess(page("1", "2", "2", "2027-01-01 08:00:00", "", ""), "", "", "");
        rowMenu(activity, 0, R.id.editjadwal);
        assertEquals(6, ((Spinner) activity.dialog.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) activity.dialog.findViewById(R.id.spinnertgl)).getSelectedItemPosition());
        press(awaitAlert(submit(activity)));
        await(() -> rowOf(activity, "081234567890") >= 0
                && "Setiap Minggu 08:00".equals(rowText(activity, rowOf(activity, "081234567890"), R.id.waktujadwal)));

        // A new schedule without a product: the output list names the empty product code.
        Intent intent = product("", "0812");
        intent.putExtra("output", new JSONObject().put("0101", new JSONArray()
                .put(new JSONObject().put("kode", "").put("bnama", "").put("nama", ""))).toString());
        JadwalTrxActivity fresh = open(intent);
        await(() -> rows(fresh) == 2);
        ShadowToast.reset();
        submit(fresh);
        assertEquals(fresh.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callbacksPromptUpdateAndLogOutOnUnknownSession() throws Exception {
        signIn("KEY-LAMA");
        JadwalTrxActivity activity = open(screen());
        AlertDialog logout = awaitAlert(null);
        assertEquals("Sesi berakhir", title(logout));
        press(logout);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));

        new ScheduleActionCallback(activity, "A").onResponse(new JSONObject().put("0101", StubServer.enc("Versi baru"))
                .put("0102", StubServer.enc("Perbarui aplikasi")).put("0103", StubServer.enc("Perbarui")));
        AlertDialog update = awaitAlert(logout);
        assertEquals("Perbarui aplikasi", message(update));
        assertEquals("Perbarui", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(update);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.otoreport.sukapayapp", store.getDataString());
    }
}
