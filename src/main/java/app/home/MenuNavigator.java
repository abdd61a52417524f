/*
 * Turns menu keys chosen on the home screen into screen launches. Each key is registered once,
 * when the object is built, against a no-argument handler; dispatchAction looks the key up and
 * runs that handler synchronously on the caller's thread. Most handlers build an explicit Intent
 * for a target activity, fill it with string extras and start it from the held activity. The
 * purchase-flow handlers share one long block of extras and also forward the schedule mode given
 * at construction. The settings entry reads stored preferences to choose between a fingerprint
 * prompt, a password prompt or a direct launch, and a few entries restart or re-enter the main
 * screen instead of adding a new screen.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.CsoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.ParallelLoginActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.RekapActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TransferSaldoLintasActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.AppLockHelper;
import com.quasarix.otoreport.library.FingerprintHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves one host activity. Every Intent uses that activity as its Context and is
 * launched through its startActivity, so a navigator stays bound to the activity it was built
 * with; a different host needs its own instance.
 */
public class MenuNavigator {

    /**
     * Context for every Intent and the launcher for every startActivity call. openSecurityGate
     * also casts it to FragmentActivity when fingerprint use is on, so a host that is not a
     * FragmentActivity would throw ClassCastException on that path.
     */
    private final Activity activity;
    private final MemberData accountInfo;
    /**
     * Forwarded unchanged as the modejadwal extra by every handler that opens
     * PilihKategoriActivity, IsiPulsaActivity, PilihProdukActivity or SubKategoriActivity. No
     * other handler reads it.
     */
    private final String scheduleMode;

    /** Maps each menu key to the Runnable that performs its action. */
    private final Map<String, Runnable> actionMap;

    /**
     * Fixes the schedule mode to the string "0", so every purchase screen opened through this
     * instance receives modejadwal "0".
     */
    public MenuNavigator(Activity activity, MemberData accountInfo) {
        this(activity, accountInfo, "0");
    }

    /**
     * The handlers are method references bound to this instance. They read activity and
     * scheduleMode only when they run, not when the map is built, so the values seen are always
     * the ones assigned here.
     */
    public MenuNavigator(Activity activity, MemberData accountInfo, String scheduleMode) {
        this.activity = activity;
        this.accountInfo = accountInfo;
        this.scheduleMode = scheduleMode;
        // The map is built once per instance and is never changed afterwards, so the set of
        // reachable keys is fixed for the object's lifetime.
        this.actionMap = buildActionMap();
    }

    // ──────────────────────────────────────────────────────────────────
    // Public API
    // ──────────────────────────────────────────────────────────────────

    /** Dispatches the action registered for the given menu key. */
    public void dispatchAction(String menuKey) {
        // A null key throws NullPointerException here, so callers must pass a non-null string. An
        // empty key returns before the lookup and does nothing.
        if (menuKey.isEmpty()) return;
        // Lookup is by exact String equality, so differences in case, stray spaces or a missing
        // "sidemenu" prefix all miss. Example: "526129" finds openDataCategory, while
        // "sidemenu526129" returns null.
        Runnable action = actionMap.get(menuKey);
        // An unknown key yields null and is ignored without any error. A known handler runs at
        // once on the caller's thread, and anything it throws propagates out of dispatchAction; an
        // example is ActivityNotFoundException from startActivity when no app can take the intent.
        if (action != null) action.run();
    }

    /**
     * Keys are plain strings: most are numeric, and the side-menu group carries a "sidemenu"
     * prefix. HashMap.put replaces an earlier entry with the same key, so registering a key twice
     * would leave only the later handler reachable. The keys registered here are all distinct.
     */
    private Map<String, Runnable> buildActionMap() {
        // A fresh HashMap is built on each call. The constructor is the only caller, so each
        // navigator owns its own map.
        HashMap<String, Runnable> map = new HashMap<>();
        
        // ====================
        // KATEGORI UTAMA
        // ====================
        map.put("526141", this::openMasaCategory);
        // The main-category block mixes purchase pickers with plain screens such as the balance,
        // price-list and cross-transfer entries, so the block name says nothing about which kind
        // of screen a key opens.
        map.put("526129", this::openDataCategory);
        map.put("526119", this::openEwalletCategory);
        map.put("540815", this::openAccountBalance);
        map.put("526118", this::openVirtualAccount);
        map.put("526137", this::openPromoCategory);
        map.put("526133", this::openTokenCategory);
        map.put("526135", this::openTransferCategory);
        map.put("526117", this::openCrossTransfer);
        map.put("526136", this::openVoucherCategory);
        // Unlike its neighbours, this key goes to IsiPulsaActivity with flowmenu "1" rather than
        // to the category picker with flowmenu "4".
        map.put("526120", this::openPulsaPurchase);
        map.put("526124", this::openPriceList);
        map.put("526139", this::openTvCategory);
        map.put("526140", this::openSpcCategory);
        map.put("526144", this::openInjectCategory);
        map.put("526151", this::openInternetCategory);
        map.put("526152", this::openPlnPurchase);
        map.put("526155", this::openBpjsPurchase);
        // This is the only key routed to PilihProdukActivity, and the only one that sends flowmenu
        // "2".
        map.put("526156", this::openPdamProducts);
        map.put("533102", this::openOtherCategory);
        map.put("535773", this::openHotCategory);
        
        // =================
        // TRANSAKSI
        // =================
        map.put("526397", this::openTransactionHistory);
        // The four keys from here share HistoryMutasiActivity and differ only in the jenis extra
        // their handlers send. The key just above uses HistoryTrxActivity instead.
        map.put("526398", this::openBalanceTopUpHistory);
        map.put("526399", this::openBalanceHistory);
        map.put("526400", this::openBalanceTransferHistory);
        map.put("526401", this::openCommissionExchangeHistory);
        
        // === SUB KATEGORI ===
        map.put("526160", this::openWebSubCategory);
        // Each of these keys opens SubKategoriActivity with flowmenu "7". The handler chosen
        // decides the grupkategori value that is sent.
        map.put("526161", this::openPromoSubCategory);
        map.put("540789", this::openByuSubCategory);
        map.put("540790", this::openTelkomselSubCategory);
        map.put("540791", this::openXlAxiataSubCategory);
        map.put("540792", this::openAxisSubCategory);
        map.put("540793", this::openSmartfrenSubCategory);
        map.put("540794", this::openIndosatSubCategory);
        map.put("540795", this::openTriSubCategory);
        map.put("534067", this::placeholderSlotE);

        // === DEPOSIT & TARIK ===
        map.put("526333", this::openDepositCategory);
        // Deposit and withdraw both use the category picker, with jenis "DEPOSIT" or "TARIK". The
        // ticket key opens its own screen without any purchase extras.
        map.put("526334", this::openDepositTicket);
        map.put("526337", this::openWithdrawCategory);
        
        // === INFORMASI ===
        map.put("526344", this::openPrintReceipt);
        map.put("526345", this::openInbox);
        map.put("526346", this::openDownlineList);
        map.put("526347", this::openDownlineTrxSummary);
        map.put("526350", this::openTransactionRecap);
        
        // === NAVIGASI MENU SAMPING ===
        map.put("sidemenu40331", this::openCustomerService);
        // Side-menu keys carry the "sidemenu" prefix, so a caller must pass the full prefixed
        // string for these to match.
        map.put("sidemenu40332", this::openTransferBalance);
        map.put("sidemenu40333", this::openAgentRegistration);
        map.put("sidemenu40334", this::openSenderList);
        // This is the only entry that reads stored preferences before deciding what to open.
        // openSecurityGate holds the order of the checks.
        map.put("sidemenu40335", this::openSecurityGate);
        map.put("sidemenu40336", this::openSettings2);
        // Logout and restart both target MainActivity, but in different ways. Logout sends a
        // "logout" flag and adds no task flags. The restart key rebuilds the task and sends
        // "keluar".
        map.put("sidemenu40337", this::logout);
        map.put("sidemenu40338", this::restartToMain);
        // Website and privacy-policy keys open inside WebViewActivity. The download key below
        // hands its address to whatever app the system picks.
        map.put("sidemenu40339", this::openWebsite);
        map.put("sidemenu40340", this::openPrivacyPolicy);
        map.put("sidemenu41182", this::openMtpImage);
        // This is the only entry that uses an implicit Intent, so the system, not this app,
        // chooses the app that handles it.
        map.put("sidemenu41199", this::downloadApk);
        map.put("sidemenu41500", this::openParallelLogin);
        
        // === WEB PAGES ===
        map.put("532289", this::openHelpWebView);
        // Web-page keys open WebViewActivity with a numeric target string and modekhusus "5". The
        // side-menu web entries instead pass a full address with modekhusus "1".
        map.put("533094", this::openTutorialWebView);
        map.put("536677", this::openGuideWebView);
        map.put("540754", this::openFaqWebView);

        
        // === PLACEHOLDER SLOTS ===
        map.put("533097", this::placeholderSlotB);
        map.put("526328", this::placeholderSlotA);
        map.put("533104", this::placeholderSlotC);
        map.put("533109", this::placeholderSlotD);
        map.put("535765", this::placeholderSlotF);

        // The returned map is stored in a private final field and only read by dispatchAction, so
        // no code here adds or removes keys after construction.
        return map;
    }

    /**
     * Template for the category-picker launches. It sends jenis, prompt texts for the destination
     * number, buyer number and quantity, voucher labels, length limits and the schedule mode, all
     * as strings. Fifteen other handlers repeat this block for PilihKategoriActivity with only
     * jenis changed, so a change to the shared extras must be copied into each of them.
     */
    private void openMasaCategory() {
        // An explicit Intent names the class directly, so delivery goes to this app's
        // PilihKategoriActivity rather than to whatever app matches an action.
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        // jenis is the one value that tells the picker launches apart. Here it is "MASA", and the
        // same screen receives "DATA", "EWALLET", "VA" and others from the other handlers.
        i.putExtra("jenis", "MASA");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // User-facing prompt text is passed verbatim in the extras rather than loaded from
        // resources. Changing the wording means editing every handler that repeats it.
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        // Numeric settings such as flowmenu and the min/max limits are put as String, so the
        // receiving screen has to read them with getStringExtra. Reading them with getIntExtra
        // would return that call's default value instead.
        i.putExtra("flowmenu", "4");
        // Every purchase handler sends subkategori "0", including the ones that open
        // SubKategoriActivity.
        i.putExtra("subkategori", "0");
        // The limits travel as literal strings. No comparison between min and max is made here, so
        // the values reach the screen exactly as written.
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        // tujuan is sent as an empty string by every purchase handler, so the menu never supplies
        // a destination value.
        i.putExtra("tujuan", "");
        // With the two-argument constructor this is "0". With the three-argument one it is
        // whatever string the caller supplied, passed on unchanged, including null.
        i.putExtra("modejadwal", this.scheduleMode);
        // This code does not finish the current activity, so it stays beneath the new screen on
        // the back stack.
        activity.startActivity(i);
    }

    /**
     * The extras are the same as the MASA launch except for jenis "DATA". Example:
     * dispatchAction("526129") on a navigator built with the two-argument constructor starts
     * PilihKategoriActivity with jenis "DATA", flowmenu "4" and modejadwal "0".
     */
    private void openDataCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "DATA");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "EWALLET". Every other extra matches the MASA block.
     */
    private void openEwalletCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "EWALLET");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Opens the balance screen with title "Akun" and an empty jenis. No modejadwal is sent, so the
     * schedule mode never reaches this screen.
     */
    private void openAccountBalance() {
        Intent i = new Intent(activity, CekSaldoActivity.class);
        i.putExtra("title", "Akun");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "VA". Apart from jenis, the extras equal the shared block,
     * including flowmenu "4".
     */
    private void openVirtualAccount() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "VA");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "PROMO". openPromoSubCategory is a different route: it sends
     * "PROMO" as grupkategori to SubKategoriActivity with jenis "ALL".
     */
    private void openPromoCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "PROMO");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "TOKEN". The remaining extras are the shared block.
     */
    private void openTokenCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "TOKEN");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "TF". The two transfer screens started by openCrossTransfer and
     * openTransferBalance are different, and they receive only a title and an empty jenis.
     */
    private void openTransferCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "TF");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "TV". No other extra differs from the shared block.
     */
    private void openTvCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "TV");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "VCR". The voucher labels textvcrawal, textjmlvcr and
     * textvcrakhir are sent in every block, whatever the jenis, not only here.
     */
    private void openVoucherCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "VCR");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Sends the same extra block as the picker launches, but to IsiPulsaActivity, with flowmenu
     * "1" and jenis "PULSA". The bare scheduleMode reference below reads the same field as
     * this.scheduleMode elsewhere.
     */
    private void openPulsaPurchase() {
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "PULSA");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        // flowmenu "1" is sent by this handler and by the PLN and BPJS handlers. All three target
        // IsiPulsaActivity.
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Opens the price list with an empty title and jenis. No purchase extras or schedule mode are
     * passed.
     */
    private void openPriceList() {
        Intent i = new Intent(activity, PriceListActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens TransferSaldoLintasActivity with the title "Transfer". The side-menu transfer entry
     * opens a different screen, TransferSaldoActivity.
     */
    private void openCrossTransfer() {
        Intent i = new Intent(activity, TransferSaldoLintasActivity.class);
        i.putExtra("title", "Transfer");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "SPC". The shared block is otherwise unchanged.
     */
    private void openSpcCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "SPC");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "INJECT". All other extras are the shared block.
     */
    private void openInjectCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "INJECT");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "INTERNET". Only jenis differs from the MASA launch.
     */
    private void openInternetCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "INTERNET");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * IsiPulsaActivity launch with jenis "PLN" and flowmenu "1". It is identical to
     * openPulsaPurchase apart from jenis.
     */
    private void openPlnPurchase() {
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "PLN");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * IsiPulsaActivity launch with jenis "BPJS". The extras otherwise match openPulsaPurchase and
     * openPlnPurchase.
     */
    private void openBpjsPurchase() {
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "BPJS");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Sends the shared block to PilihProdukActivity with jenis "PDAM" and flowmenu "2". It skips
     * the category picker used by most other purchase keys.
     */
    private void openPdamProducts() {
        Intent i = new Intent(activity, PilihProdukActivity.class);
        i.putExtra("jenis", "PDAM");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "2");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "LAIN". The rest is the shared block.
     */
    private void openOtherCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "LAIN");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "HOT". The rest matches openMasaCategory.
     */
    private void openHotCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "HOT");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Transaction history with an empty title and jenis. The four balance-history handlers below
     * use HistoryMutasiActivity instead.
     */
    private void openTransactionHistory() {
        Intent i = new Intent(activity, HistoryTrxActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Balance-history screen with jenis "tambahsaldo". The title is left empty, as in the other
     * three handlers of this group.
     */
    private void openBalanceTopUpHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "tambahsaldo");
        activity.startActivity(i);
    }

    /**
     * Same screen as the other balance-history handlers, but with an empty jenis.
     */
    private void openBalanceHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Balance-history screen with jenis "transfersaldo".
     */
    private void openBalanceTransferHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "transfersaldo");
        activity.startActivity(i);
    }

    /**
     * Balance-history screen with jenis "tukarkomisi".
     */
    private void openCommissionExchangeHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "tukarkomisi");
        activity.startActivity(i);
    }

    /**
     * Sub-category launch that adds grupkategori to the shared block and uses flowmenu "7". It is
     * the only sub-category handler whose jenis is not "ALL": it sends "WEB", with grupkategori
     * "OMNI".
     */
    private void openWebSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "OMNI");
        i.putExtra("jenis", "WEB");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Sub-category launch with grupkategori "PROMO" and jenis "ALL". The rest matches
     * openWebSubCategory.
     */
    private void openPromoSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "PROMO");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Sub-category launch. Only the grupkategori literal differs from the other handlers in this
     * group, which all send jenis "ALL" and flowmenu "7".
     */
    private void openByuSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "BYU");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Same sub-category block; only grupkategori changes.
     */
    private void openTelkomselSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "TELKOMSEL");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Same sub-category block with its own grupkategori literal. jenis stays "ALL".
     */
    private void openXlAxiataSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "XLAXIATA");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Same sub-category block; grupkategori alone differs.
     */
    private void openAxisSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "AXIS");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Same sub-category block; only grupkategori changes.
     */
    private void openSmartfrenSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "SMARTFREN");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Same sub-category block with a different grupkategori literal.
     */
    private void openIndosatSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "INDOSAT");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Last of the sub-category handlers. The extras again differ only in grupkategori.
     */
    private void openTriSubCategory() {
        Intent i = new Intent(activity, SubKategoriActivity.class);
        i.putExtra("grupkategori", "TRI");
        i.putExtra("jenis", "ALL");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "7");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "DEPOSIT". The shared purchase extras, including the buyer-number
     * prompts, are sent here unchanged as well.
     */
    private void openDepositCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "DEPOSIT");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Opens the deposit-ticket screen with only an empty title and jenis.
     */
    private void openDepositTicket() {
        Intent i = new Intent(activity, TiketDepositActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Category picker with jenis "TARIK". It is otherwise identical to openDepositCategory.
     */
    private void openWithdrawCategory() {
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "TARIK");
        i.putExtra("title", "");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", this.scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Receipt screen titled "Cetak Struk". The information screens from here on pass only a title
     * and an empty jenis.
     */
    private void openPrintReceipt() {
        Intent i = new Intent(activity, StrukActivity.class);
        i.putExtra("title", "Cetak Struk");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Inbox screen titled "Messenger".
     */
    private void openInbox() {
        Intent i = new Intent(activity, HistoryInboxActivity.class);
        i.putExtra("title", "Messenger");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Downline list with the title "Downline".
     */
    private void openDownlineList() {
        Intent i = new Intent(activity, ListDownlineActivity.class);
        i.putExtra("title", "Downline");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Downline transaction-count screen with its title set here.
     */
    private void openDownlineTrxSummary() {
        Intent i = new Intent(activity, TransaksiDownlineActivity.class);
        i.putExtra("title", "Jumlah Trx Downline");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Transaction-recap screen with its title set here.
     */
    private void openTransactionRecap() {
        Intent i = new Intent(activity, RekapActivity.class);
        i.putExtra("title", "Rekap Transaksi");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * WebViewActivity receives a numeric string as target together with modekhusus "5". How the
     * pair is resolved is left to that activity.
     */
    private void openHelpWebView() {
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("target", "13223");
        i.putExtra("modekhusus", "5");
        activity.startActivity(i);
    }

    /**
     * Same pattern as openHelpWebView, with a different numeric target.
     */
    private void openTutorialWebView() {
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("target", "13229");
        i.putExtra("modekhusus", "5");
        activity.startActivity(i);
    }

    // ========================================================
    // MENU SAMPING
    // ========================================================

    private void openCustomerService() {
        // Customer-service screen with a title and an empty jenis.
        Intent i = new Intent(activity, CsoActivity.class);
        i.putExtra("title", "Customer Service");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    private void openTransferBalance() {
        // Opens TransferSaldoActivity, a different screen from the one openCrossTransfer starts.
        Intent i = new Intent(activity, TransferSaldoActivity.class);
        i.putExtra("title", "Transfer Saldo");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    private void openAgentRegistration() {
        // Agent-registration screen with a title and an empty jenis.
        Intent i = new Intent(activity, DaftarkanAgenActivity.class);
        i.putExtra("title", "Daftarkan Agen");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    private void openSenderList() {
        // Registered-sender list with a title and an empty jenis.
        Intent i = new Intent(activity, ListPengirim.class);
        i.putExtra("title", "Pengirim Terdaftar");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /** Opens settings, first asking for fingerprint or app-lock password when enabled. */
    private void openSecurityGate() {
        // Reads the three values from the default shared preferences on every call. A change in
        // settings therefore takes effect on the next tap, without rebuilding the navigator.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useFingerprint = preferences.getBoolean("gunakanfingerprint", false);
        boolean useAppLock = preferences.getBoolean("gunakanapplock", false);
        // password is null when nothing has ever been stored under that key.
        String password = preferences.getString("setpassword", null);
        // Fingerprint comes first: when it is on, the app-lock check below is never reached,
        // whatever the password setting is.
        if (useFingerprint) {
            // FingerprintHelper.authenticate needs the FragmentActivity cast. The first callback
            // opens SettingsActivity, and the second restarts the app at MainActivity.
            FingerprintHelper.authenticate((FragmentActivity) activity, () -> {
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }, () -> {
                // makeRestartActivityTask builds a launcher Intent for MainActivity with NEW_TASK
                // and CLEAR_TASK already set, so the existing task is replaced. CLEAR_TOP is added
                // on top of those.
                Intent intent = Intent.makeRestartActivityTask(
                    new Intent(activity, MainActivity.class).getComponent()
                );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NO_HISTORY keeps this MainActivity instance off the back stack once the user
                // leaves it. The "keluar" extra is sent as true.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("keluar", true);
                activity.startActivity(intent);
                // The current activity is finished explicitly after the restart has been started.
                activity.finish();
            });
            // Returns so that the password prompt and the direct settings launch below are both
            // skipped while fingerprint is on.
            return;
        }
        // App lock applies only when it is enabled and a non-empty password is stored. Example:
        // gunakanapplock true with setpassword "" skips the prompt and falls through to opening
        // settings directly.
        if (useAppLock && password != null && !password.isEmpty()) {
            // On this path the method does not start SettingsActivity itself. Whatever follows the
            // prompt is left to AppLockHelper.
            AppLockHelper.promptPassword(activity);
            return;
        }
        // Reached only when fingerprint is off and no usable app-lock password exists.
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    private void openSettings2() {
        // Settings2Activity is started without extras and without any prompt, unlike the settings
        // entry guarded by openSecurityGate.
        activity.startActivity(new Intent(activity, Settings2Activity.class));
    }

    private void openWebsite() {
        // Passes a full web address as target with modekhusus "1", the mode every side-menu web
        // entry here uses.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://payment.example");
        intent.putExtra("modekhusus", "1");
        activity.startActivity(intent);
    }

    private void openPrivacyPolicy() {
        // Same mode as openWebsite, with a different page address.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://payment.example/privacypolicy.php");
        intent.putExtra("modekhusus", "1");
        activity.startActivity(intent);
    }

    private void openParallelLogin() {
        // Parallel-login screen with its title set here and an empty jenis.
        Intent i = new Intent(activity, ParallelLoginActivity.class);
        i.putExtra("title", "Pararel Aplikasi");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    private void downloadApk() {
        // An ACTION_VIEW Intent with an https address names no component, so the system picks a
        // handler. If none exists, startActivity throws ActivityNotFoundException out through
        // dispatchAction.
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://download.example/app.apk"));
        activity.startActivity(i);
    }

    private void logout() {
        // Only the "logout" extra is added, with no task flags, so this code leaves the current
        // activity and the back stack as they are.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("logout", true);
        activity.startActivity(intent);
    }

    private void restartToMain() {
        // Same restart Intent as the fingerprint callback in openSecurityGate, but this path does
        // not call finish() on the current activity.
        Intent intent = Intent.makeRestartActivityTask(
            new Intent(activity, MainActivity.class).getComponent()
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    private void openFaqWebView() {
        // Numeric-target page in modekhusus "5", like the help and tutorial entries.
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("target", "13226");
        i.putExtra("modekhusus", "5");
        activity.startActivity(i);
    }

    private void openGuideWebView() {
        // Another numeric-target page in modekhusus "5".
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("target", "13225");
        i.putExtra("modekhusus", "5");
        activity.startActivity(i);
    }

    // == Mtp.jpg
    private void openMtpImage() {
        // An image address is opened through WebViewActivity in mode "1", the same mode as the
        // other full-address pages.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("target", "https://report.example/mtp.jpg");
        intent.putExtra("modekhusus", "1");
        activity.startActivity(intent);
    }

    // === PLACEHOLDER SLOT HANDLERS (no action) ===
    private void placeholderSlotA() {}
    private void placeholderSlotB() {}
    private void placeholderSlotC() {}
    private void placeholderSlotD() {}
    private void placeholderSlotE() {}
    private void placeholderSlotF() {}
}
