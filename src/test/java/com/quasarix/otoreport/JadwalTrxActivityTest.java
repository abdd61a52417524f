/*
 * Robolectric tests for JadwalTrxActivity, the schedule list screen, run against StubServer on
 * loopback, with a signed-in user written straight into the local user table. Helpers open the
 * screen with an intent and pump the main looper until the list has an expected row count. They
 * then drive rows and their popup menus, the add or edit form held in activity.dialog, alert
 * dialogs and the toolbar search. Tests cover paging with a show more row, search and clearing it,
 * adding, editing, copying, activating, deactivating and deleting schedules, form checks and
 * defaults, refresh, an unreachable server, navigation from the bottom sheet and back buttons, and
 * replies for an unknown session or a required update. Api.clearCache after each test stops a
 * reply cached in one test from reaching the next.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.home.BalanceViewModel;
import server.StubServer;

/** The schedule screen against the stub server on loopback (two schedules: 081234567890, PLN 12345678901). */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    /**
     * The positive button, pressed for confirmations, reply alerts and the date picker.
     */
    private static final int OK = AlertDialog.BUTTON_POSITIVE;
    private StubServer stub;
    private JadwalTrxActivity activity;

    @Before
    public void setUp() throws Exception {
        // The stub's actual port is read back with port() to build the address that both the app
        // and addSchedule use.
        stub = StubServer.start(0);
        setting.serverAddress = "http://127.0.0.1:" + stub.port() + "/";
        // KEY0001 is also the key addSchedule sends, so the app and the direct posts act as the
        // same member AG0001.
        signIn("KEY0001");
    }

    @After
    public void tearDown() {
        // Cleared because every test starts its own stub, and a reply cached from an earlier stub
        // would hide the new one's data.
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
        // CONFLICT_REPLACE overwrites row id 1, so signing in again swaps the key instead of
        // adding a second user.
        new BalanceViewModel.UserDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Adds a schedule straight on the server, past the app and its reply cache. */
    private void addSchedule(String tujuan) throws Exception {
        // Every call posts the same fields, with only tujuan changing.
        HttpURLConnection c = (HttpURLConnection) new URL(setting.serverAddress + "jadwal").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("iduser=AG0001&authkey=KEY0001&mode=B&jenis=1&kodeproduk=X25&jam=10:00&tanggal=1+Feb+2027&tujuan=" + tujuan).getBytes());
        }
        // A 200 reply is required, so a failed add stops the test here rather than showing up
        // later as a wrong row count.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Idles the main looper, then polls every 20 ms for up to 8 s, idling again each round, so
     * that replies finishing on other threads have their main-thread callbacks run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class);
    }

    private void open(Intent intent, int rows) throws InterruptedException {
        // setup() takes the screen through create, start and resume, which starts its first load;
        // open then waits for exactly the given row count.
        activity = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
        await(() -> rows() == rows);
    }

    private ListView list() {
        return activity.findViewById(R.id.list);
    }

    private int rows() {
        // No adapter counts as zero rows, so waiting for 0 is already met before any load has
        // finished.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    private String rowText(int position, int id) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so rows
        // outside the visible area can be read as well.
        return ((TextView) list().getAdapter().getView(position, null, list()).findViewById(id)).getText().toString();
    }

    private int rowOf(String tujuan) {
        for (int i = 0; i < rows(); i++) {
            // Rows are matched by the end of their keterangan text; the first match wins and -1
            // means that no row matches.
            if (rowText(i, R.id.keterangan).endsWith(tujuan)) return i;
        }
        return -1;
    }

    private void clickRow(int position) {
        // The position doubles as the row id; clicking the show more row at position 20 is what
        // loads the next page.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, then an item of its popup menu; false when that menu lacks the item. */
    private boolean rowMenu(int position, int itemId) {
        clickRow(position);
        // The popup shown most recently is the one this click has just opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // A missing item lets a test check which of activate and deactivate the row's menu offers.
        if (item == null) return false;
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Waits for an alert newer than the given dialog. */
    private static AlertDialog awaitAlert(Dialog before) throws InterruptedException {
        // Comparing with the earlier dialog skips an alert that is already showing, while null
        // accepts any showing alert.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void press(AlertDialog alert) {
        alert.getButton(OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's submit and confirms; returns the server's reply alert. */
    private AlertDialog submit(boolean replies) throws InterruptedException {
        // Submit opens a confirmation, taken as the latest dialog once the looper is idle; with
        // replies false the caller checks a toast instead of waiting for a server reply.
        activity.dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm);
        return replies ? awaitAlert(confirm) : null;
    }

    private static Intent product(String id, String tujuan) {
        // An intent as if a product had been picked: its code and destination prefill a new
        // schedule form.
        return screen().putExtra("id", id).putExtra("tujuan", tujuan).putExtra("namaproduk", "Telkomsel 10.000")
                .putExtra("namaprovider", "Telkomsel").putExtra("descnotujuan", "Nomor Tujuan:");
    }

    private static String output(String kode, String bnama, String nama) throws Exception {
        // The output list carries a fixed S10 entry first and the product under test second, so
        // the form has to pick the entry whose kode matches.
        return new JSONObject().put("0101", new JSONArray().put(new JSONObject().put("kode", "S10").put("bnama", "-").put("nama", "-"))
                .put(new JSONObject().put("kode", kode).put("bnama", bnama).put("nama", nama))).toString();
    }

    /** A one-row page of schedule 1 with the saved fields the server's rows never carry. */
    private static JSONObject page(String jenis, String frekuensi, String tanggal, String hari, String tgl) throws Exception {
        JSONObject row = new JSONObject().put("id", "1").put("infotujuan", "Telkomsel 10.000 ke 081234567890")
                .put("jenis", jenis).put("frekuensi", frekuensi).put("tanggal", tanggal).put("hari", hari).put("tgl", tgl)
                .put("status", "0").put("kodeproduk", "S10").put("tujuan", "081234567890").put("namaproduk", "Telkomsel 10.000")
                .put("namaprovider", "Telkomsel");
        for (String key : new String[]{"kode_reseller", "jenistxt", "infowaktu", "qty", "enduser", "descnotujuan", "textnoenduser", "textqty"}) {
            row.put(key, "");
        }
        return new JSONObject().put("0101", new JSONArray().put(row)).put("1001", 1).put("0110", 1).put("0111", "Jadwal");
    }

    @Test
    public void listLoadsAndShowMoreFetchesTheNextPageOnce() throws Exception {
        // 20 added schedules plus the stub's own two make 22; the first page shows 20 rows plus a
        // show more row, 21 in all.
        for (int i = 10; i < 30; i++) {
            addSchedule("08770000" + i);
        }
        open(screen(), 21);
        assertEquals("Semua jadwal (22)", ((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString());
        assertEquals("showmore", rowText(20, R.id.idData));
        assertEquals(activity.getString(R.string.showmore), rowText(20, R.id.jenisjadwal));

        // Show more replaces its own row with the remaining two, giving 22 rows; the stub's
        // original schedules come last, at 20 and 21.
        clickRow(20);
        await(() -> rows() == 22);
        assertEquals(20, rowOf("12345678901"));
        assertEquals(21, rowOf("081234567890"));
    }

    @Test
    public void searchFiltersByDestinationAndClearReloadsAll() throws Exception {
        // A search intent starts the screen already filtered, and only 081234567890 contains 0812.
        open(screen().setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "0812"), 1);
        assertEquals(0, rowOf("081234567890"));

        open(screen(), 2);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Submitting the query (true) reloads the list down to the one matching row.
        search.setQuery("0812", true);
        await(() -> rows() == 1);
        assertEquals(0, rowOf("081234567890"));

        // The search view's close button clears the query and brings both schedules back.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        await(() -> rows() == 2);
    }

    @Test
    public void productIntentOpensFormAndNewScheduleIsSaved() throws Exception {
        // The product intent opens the add form at once, while the list still loads its two rows.
        open(product("S10", "081299990000"), 2);
        Dialog form = activity.dialog;
        assertTrue(form.isShowing());
        assertEquals(activity.getString(R.string.tambahjadwal), text(form, R.id.JudulSection));
        assertEquals("S10", text(form, R.id.kodeproduk));
        assertEquals("081299990000", text(form, R.id.nomordipilih));

        // The stub numbers the new schedule 3, after its own two, and the form closes only once
        // the reply is pressed.
        AlertDialog reply = submit(true);
        assertEquals("Jadwal 3 ditambahkan", text(reply, android.R.id.message));
        press(reply);
        assertFalse(form.isShowing());
        await(() -> rows() == 3);
        // A schedule added from this form is listed with jenisjadwal Sekali.
        assertEquals("Sekali", rowText(rowOf("081299990000"), R.id.jenisjadwal));
    }

    @Test
    public void outputIntentOpensFormAndRejectionShowsServerReason() throws Exception {
        open(product("ZZ9", "081299990000").putExtra("output", output("ZZ9", "Lama", "Produk lama")), 2);
        // Operator and description come from the output entry whose kode is ZZ9, not from the
        // namaprovider and namaproduk extras.
        assertEquals("Lama", text(activity.dialog, R.id.operator));
        assertEquals("Produk lama", text(activity.dialog, R.id.keteranganproduk));

        AlertDialog reply = submit(true);
        // A rejection shows the gagal title with the server's reason as the message, and the form
        // stays open afterwards.
        assertEquals(activity.getString(R.string.gagal), text(reply, androidx.appcompat.R.id.alertTitle));
        assertEquals("Produk ZZ9 tidak dikenal", text(reply, android.R.id.message));
        press(reply);
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void editChangesFrequencyOfSavedSchedule() throws Exception {
        open(screen(), 2);
        assertTrue(rowMenu(rowOf("081234567890"), R.id.editjadwal));
        assertEquals(activity.getString(R.string.editjadwal), text(activity.dialog, R.id.JudulSection));
        // Schedule 081234567890 as stored by the stub opens on the first frequency position with
        // 08:00.
        assertEquals(0, ((Spinner) activity.dialog.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("08:00", text(activity.dialog, R.id.jamharian));

        RecyclerView chips = activity.dialog.findViewById(R.id.recyclerView);
        // Measured and laid out by hand so the RecyclerView binds its chip views; without this,
        // findViewHolderForAdapterPosition returns null.
        chips.measure(0, 0);
        chips.layout(0, 0, 1000, 200);
        // Chip 0 shows the daily section and hides the weekly one.
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.dialog.findViewById(R.id.formsetharian).getVisibility());
        assertEquals(View.GONE, activity.dialog.findViewById(R.id.formsetmingguan).getVisibility());

        AlertDialog reply = submit(true);
        assertEquals("Jadwal 1 diubah", text(reply, android.R.id.message));
        press(reply);
        assertFalse(activity.dialog.isShowing());
        // After the reload, the row reads Setiap hari 08:00.
        await(() -> "Setiap hari 08:00".equals(rowText(rowOf("081234567890"), R.id.waktujadwal)));
    }

    @Test
    public void editedFormAndNewSearchesShowWhatIsSaved() throws Exception {
        // A 28-day schedule at 12:40 opens with its own section and time; switching to Berulang saves weekly.
        open(screen(), 2);
        // Feeding onSuccess a page directly replaces the list with this one row without asking the
        // server; the stub still holds schedule 1, so the save below updates it and the reload
        // shows both rows again.
        activity.onSuccess(page("2", "4", "2027-03-14 12:40:00", "4", "16"), "", "", "");
        rowMenu(0, R.id.editjadwal);
        assertEquals("14 Mar 2027", text(activity.dialog, R.id.tanggal));
        assertEquals("12:40", text(activity.dialog, R.id.jambulanan));
        assertEquals(View.GONE, activity.dialog.findViewById(R.id.formsetharian).getVisibility());
        assertEquals(View.GONE, activity.dialog.findViewById(R.id.formsetmingguan).getVisibility());
        assertEquals(activity.getString(R.string.pilihfrekuensiper28hari), text(activity.dialog, R.id.txtpilihbulanan));
        // Switching to Sekali and back to Berulang opens the weekly section; the saved hari "4"
        // then comes out as Kamis in the row text.
        activity.dialog.findViewById(R.id.radio_sekali).performClick();
        activity.dialog.findViewById(R.id.radio_berulang).performClick();
        assertEquals(View.VISIBLE, activity.dialog.findViewById(R.id.formsetmingguan).getVisibility());
        press(submit(true));
        await(() -> rows() == 2);
        assertEquals("Setiap Kamis 12:40", rowText(rowOf("081234567890"), R.id.waktujadwal));

        // After one show more, a new search's show more fetches its next page without a stale row,
        // and a search with no result empties the list.
        for (int i = 10; i < 33; i++) {
            addSchedule("08770000" + i);
        }
        // Cleared so that the next open does not reuse the earlier cached first page, which lacks
        // the 23 new schedules.
        Api.clearCache();
        // 23 added plus 2 make 25: a first page of 20 plus show more, then 25 rows after it; the
        // search 087700 matches only the 23 added ones, which again gives 21 rows, then 23.
        open(screen(), 21);
        clickRow(20);
        await(() -> rows() == 25);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("087700", true);
        await(() -> rows() == 21);
        clickRow(20);
        await(() -> rows() > 21);
        assertEquals(23, rows());
        // No show more row is left, including any carried over from the unsearched list.
        assertEquals(-1, rowOf(activity.getString(R.string.showmore)));
        // A query matching nothing empties the list and sets the header to the nodata text.
        search.setQuery("0000000000", true);
        await(() -> activity.getString(R.string.nodata).equals(((TextView) activity.findViewById(R.id.hasilpencarian)).getText().toString()));
        assertEquals(0, rows());
    }

    @Test
    public void rowMenuCopiesDeactivatesActivatesAndDeletes() throws Exception {
        open(screen(), 2);
        assertTrue(rowMenu(rowOf("081234567890"), R.id.copypesan));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("Telkomsel 10.000 ke 081234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An active schedule's menu has no activate item, so rowMenu returns false without
        // clicking anything.
        assertFalse(rowMenu(rowOf("081234567890"), R.id.aktifkanjadwal));
        assertTrue(rowMenu(rowOf("081234567890"), R.id.nonaktifkanjadwal));
        // Deactivating sends at once without a confirmation, unlike delete below.
        AlertDialog reply = awaitAlert(null);
        assertEquals("Jadwal 1 dinonaktifkan", text(reply, android.R.id.message));
        press(reply);
        // After the reload, keterangan2 shows the jadwalnonaktif text.
        await(() -> activity.getString(R.string.jadwalnonaktif).equals(rowText(rowOf("081234567890"), R.id.keterangan2)));

        assertTrue(rowMenu(rowOf("081234567890"), R.id.aktifkanjadwal));
        // Passing the previous reply makes the wait return the new alert rather than the old one.
        reply = awaitAlert(reply);
        press(reply);
        await(() -> activity.getString(R.string.jadwalaktif).equals(rowText(rowOf("081234567890"), R.id.keterangan2)));

        assertTrue(rowMenu(rowOf("081234567890"), R.id.hapusjadwal));
        // Delete first asks with the andayakin text, and only pressing OK sends the request.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.andayakin), text(confirm, android.R.id.message));
        press(confirm);
        reply = awaitAlert(confirm);
        assertEquals("Jadwal 1 dihapus", text(reply, android.R.id.message));
        press(reply);
        await(() -> rows() == 1);
    }

    @Test
    public void refreshClearsCachedPageAndReloads() throws Exception {
        open(screen(), 2);
        // Added straight on the stub after the first load, so only a reload that bypasses the
        // cached page can list it.
        addSchedule("087799990000");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        await(() -> rows() == 3);
    }

    @Test
    public void unreachableServerShowsNoInternetAndGoesBack() throws Exception {
        // Nothing listens on loopback port 1, so the first load fails; open waits for 0 rows,
        // which holds even before any adapter exists.
        setting.serverAddress = "http://127.0.0.1:1/";
        open(screen(), 0);
        AlertDialog alert = awaitAlert(null);
        assertEquals(activity.getString(R.string.nointernet), text(alert, android.R.id.message));
        press(alert);
        // Pressing OK on the no-internet alert finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sheetMenuOpensScreensAndBackAndHomeGoToMain() throws Exception {
        // With back=main, a back press opens MainActivity instead of finishing the screen, as the
        // later asserts show.
        open(screen().putExtra("back", "main"), 2);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        assertEquals(View.GONE, activity.findViewById(R.id.menu526337).getVisibility());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.tambahdata));
        // Two seconds of looper time let the sheet settle before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // The first back press only hides the expanded sheet and starts no activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This sheet item opens IsiPulsaActivity with modejadwal "1".
        activity.findViewById(R.id.menu526120).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("modejadwal"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        GlobalVariables app = (GlobalVariables) activity.getApplication();
        // Cleared first so that the last assertion shows the toolbar button sets it again.
        app.setBackToMain(false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getBackToMain());
    }

    @Test
    public void formRequiresFieldsAndDefaultsSundayAndLateMonthDays() throws Exception {
        // The first form, an edit whose saved date cannot be read, has no date and time: type "1", then "2".
        open(screen(), 2);
        // An unreadable saved date leaves the form without a date and time, so submitting fails
        // the required-fields check in both the one-time and the repeating type.
        activity.onSuccess(page("1", "", "bukan tanggal", "1", "1"), "", "", "");
        rowMenu(0, R.id.editjadwal);
        submit(false);
        assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        activity.dialog.findViewById(R.id.radio_berulang).performClick();
        ShadowToast.reset();
        submit(false);
        assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());

        // Picking Sunday 31 January 2027 makes the next form default to Sunday ("7") and the 1st.
        activity.dialog.findViewById(R.id.tanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in updateDate.
        picker.updateDate(2027, 0, 31);
        picker.getButton(OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31 Jan 2027", text(activity.dialog, R.id.tanggal));
        activity.onSuccess(page("2", "2", "2027-01-01 08:00:00", "", ""), "", "", "");
        rowMenu(0, R.id.editjadwal);
        // Position 6 of the weekday spinner holds "7", Sunday, so the values run from "1" at
        // position 0; position 0 of spinnertgl is the 1st.
        assertEquals(6, ((Spinner) activity.dialog.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) activity.dialog.findViewById(R.id.spinnertgl)).getSelectedItemPosition());
        // The row then reads Setiap Minggu 08:00, keeping the 08:00 time from the page's saved
        // date.
        press(submit(true));
        await(() -> rows() == 2 && "Setiap Minggu 08:00".equals(rowText(rowOf("081234567890"), R.id.waktujadwal)));

        // A new schedule needs a product: the output list names an empty product code.
        open(product("", "0812").putExtra("output", output("", "", "")), 2);
        ShadowToast.reset();
        submit(false);
        assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callbacksPromptUpdateAndLogOutOnUnknownSession() throws Exception {
        // KEY-LAMA replaces the key the stub knows, so the first load gets the unknown-session
        // reply.
        signIn("KEY-LAMA");
        open(screen(), 0);
        AlertDialog logout = awaitAlert(null);
        assertEquals("Sesi berakhir", text(logout, androidx.appcompat.R.id.alertTitle));
        // Pressing OK opens MainActivity with the logout extra set to true.
        press(logout);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));

        // The callback is called directly with three encoded texts: 0102 becomes the alert message
        // and 0103 the positive button's label.
        new ScheduleActionCallback(activity, "A").onResponse(new JSONObject().put("0101", StubServer.enc("Versi baru"))
                .put("0102", StubServer.enc("Perbarui aplikasi")).put("0103", StubServer.enc("Perbarui")));
        AlertDialog update = awaitAlert(logout);
        assertEquals("Perbarui aplikasi", text(update, android.R.id.message));
        assertEquals("Perbarui", update.getButton(OK).getText().toString());
        press(update);
        // The update button starts an ACTION_VIEW intent for the store page named by the app's
        // package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
