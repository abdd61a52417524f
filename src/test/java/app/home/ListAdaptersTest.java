/*
 * Renders each home list adapter under Robolectric from rows built as string maps, the way the
 * screens build them. It checks the background, text colour and label each status rule gives, how
 * a "showmore" row is styled and how that styling is undone when its view is recycled, which
 * activity each adapter inflates with, and the category search. Cases are given as arrays holding
 * an adapter constructor, view id, position, map and expectations, then walked in one loop. Each
 * failure message names the map and position.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import static com.otoreport.sukapayapp.R.color.*;
import static com.otoreport.sukapayapp.R.drawable.*;
import static com.otoreport.sukapayapp.R.id.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiFunction;

/** The list adapters over their own row layouts, rows made from maps as the screens build them. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * A resumed AppCompat activity, rebuilt for every test; the adapters inflate their rows with
     * it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Arguments alternate key and value, so map("a","1","b","2") gives {a=1, b=2}; the count must
     * be even.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Renders the map at the given position (earlier positions hold the same map). */
    private View render(BiFunction<Activity, ArrayList, BaseAdapter> kind, int pos, HashMap m, View convert) {
        // The same map is repeated up to pos so getView finds an item there, and the row's place
        // in the list, which several adapters use to alternate backgrounds, is pos.
        ArrayList<HashMap> items = new ArrayList<>();
        for (int i = 0; i <= pos; i++) items.add(m);
        // A new adapter is built on each call; passing an earlier view as convert is how recycling
        // is tested.
        return kind.apply(activity, items).getView(pos, convert, null);
    }

    /**
     * Returns the drawable resource id the parentlist background was inflated from, or 0 when
     * there is none, so backgrounds compare as resource ids.
     */
    private static int bg(View row) {
        View parent = row.findViewById(parentlist);
        return parent.getBackground() == null ? 0 : shadowOf(parent.getBackground()).getCreatedFromResId();
    }

    /**
     * Resolves a colour resource to the ARGB value that getCurrentTextColor reports.
     */
    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    /**
     * One expectation: constructor, id of the checked TextView, position, map, expected background
     * resource, expected colour resource (0 skips that check) and expected label (null skips it).
     */
    private static Object[] row(BiFunction<Activity, ArrayList, BaseAdapter> kind, int viewId, int pos,
                                HashMap m, int bgRes, int colorRes, String label) {
        return new Object[]{kind, viewId, pos, m, bgRes, colorRes, label};
    }

    /**
     * One show-more case: a map styled as a show-more row, then a normal map rendered into the
     * same view.
     */
    private static Object[] more(BiFunction<Activity, ArrayList, BaseAdapter> kind, int viewId, HashMap showmore, HashMap normal) {
        return new Object[]{kind, viewId, showmore, normal};
    }

    @Test
    public void statusRowsTakeTheColourBackgroundAndLabelOfTheirRule() {
        // Short aliases keep each table row on one line.
        int P = warnatextstatusproses, S = warnatextstatussukses, G = warnatextstatusgagal, K = warnatextkonten;
        String t = "waktu", w = "2026-01-02 10:15:30", h = "hargajual";
        // Cases to note: a TrxHistory row with no status gets the same gagal background and G
        // colour as status 40. A Complaint row with status 1 depends on dibaca: "0" gives menunggu
        // and G, "1" gives bgrow and K. A PointHistory row with selesai "1" at position 1 has no
        // background at all. A Schedule row with no status reads "Jadwal aktif", while an empty
        // status gives an empty label in G.
        List<Object[]> rows = Arrays.asList(
                row(TrxHistoryAdapter::new, keterangan, 0, map("status", "0", t, w, h, "-"), menunggu, P, null),
                row(TrxHistoryAdapter::new, keterangan, 0, map("status", "3", t, w, h, "-"), menunggu, P, null),
                row(TrxHistoryAdapter::new, statuspiutang, 1, map("status", "20", "piutang", "1", t, w, h, "-"), bgrow2, 0, "(Piutang)"),
                row(TrxHistoryAdapter::new, keterangan, 0, map("status", "20", t, w, h, "-"), bgrow, S, null),
                row(TrxHistoryAdapter::new, keterangan, 0, map("status", "40", t, w, h, "-"), gagal, G, null),
                row(TrxHistoryAdapter::new, keterangan, 0, map(t, w, h, "-"), gagal, G, null),
                row(ComplaintListAdapter::new, belumdibaca, 0, map("status", "0"), bgrow, S, "(Terbuka)"),
                row(ComplaintListAdapter::new, belumdibaca, 1, map("status", "2"), bgrow2, P, "(Ditahan)"),
                row(ComplaintListAdapter::new, belumdibaca, 0, map("status", "3"), bgrow, K, "(Ditutup)"),
                row(ComplaintListAdapter::new, belumdibaca, 0, map("status", "1", "dibaca", "0"), menunggu, G, "(Dibalas)"),
                row(ComplaintListAdapter::new, belumdibaca, 0, map("status", "1", "dibaca", "1"), bgrow, K, "(Dibalas)"),
                row(ComplaintListAdapter::new, belumdibaca, 0, map(), gagal, K, ""),
                row(AccountInfoAdapter::new, infokanan, 0, map("iddata", "statusakun", "colortext", "-"), bgrow2, K, null),
                row(AccountInfoAdapter::new, infokanan, 1, map("iddata", "statusakun", "colortext", "#19862e"), bgrow, S, null),
                row(AccountInfoAdapter::new, infokanan, 0, map("iddata", "statusakun", "colortext", "#236ca6"), bgrow2, P, null),
                row(AccountInfoAdapter::new, infokanan, 0, map("iddata", "statusakun", "colortext", "#b53939"), bgrow2, G, null),
                row(AccountInfoAdapter::new, infokanan, 0, map("iddata", "klaimreff", "setkanan", "x"), bgrow2, P, "Klaim Referral"),
                row(DownlineAdapter::new, status, 1, map("status", "1", "keterangan", "Aktif"), bgrow2, S, "Aktif"),
                row(DownlineAdapter::new, status, 0, map("status", "0"), bgrow, G, null),
                row(InboxAdapter::new, status, 1, map("status", "21", "tanggal", "10:15"), bgrow2, S, "Berhasil"),
                row(InboxAdapter::new, status, 0, map("status", "40", "tanggal", "10:15"), gagal, G, "Gagal"),
                row(TransferSaldoAdapter::new, status, 0, map("status", "20", "tanggal", "10:15"), bgrow, S, "Berhasil"),
                row(TransferSaldoAdapter::new, status, 1, map("tanggal", "10:15"), gagal, G, "Gagal"),
                row(PointHistoryAdapter::new, keterangan, 0, map("selesai", "0"), menunggu, P, null),
                row(PointHistoryAdapter::new, keterangan, 1, map("selesai", "1"), 0, S, null),
                row(PointHistoryAdapter::new, keterangan, 0, map("selesai", "2"), bgrow, G, null),
                row(ScheduleAdapter::new, keterangan2, 0, map("status", "1"), bgrow, K, "Jadwal selesai"),
                row(ScheduleAdapter::new, keterangan2, 1, map("status", "8"), bgrow2, G, "Transaksi dibatalkan"),
                row(ScheduleAdapter::new, keterangan2, 0, map("status", "9"), bgrow, G, "Jadwal nonaktif"),
                row(ScheduleAdapter::new, keterangan2, 0, map("status", ""), bgrow, G, ""),
                row(ScheduleAdapter::new, keterangan2, 0, map(), bgrow, S, "Jadwal aktif"));
        for (Object[] r : rows) {
            // Every case renders fresh, with no view to recycle.
            View v = render((BiFunction) r[0], (int) r[2], (HashMap) r[3], null);
            TextView tv = v.findViewById((int) r[1]);
            String at = r[3] + " at " + r[2];
            assertEquals(at, (int) r[4], bg(v));
            // A zero colour or null label in the table skips that check for the row.
            if ((int) r[5] != 0) assertEquals(at, color((int) r[5]), tv.getCurrentTextColor());
            if (r[6] != null) assertEquals(at, r[6], tv.getText().toString());
        }
        // any other colour string is parsed as written
        TextView kanan = render(AccountInfoAdapter::new, 0, map("iddata", "statusakun", "colortext", "#123456"), null)
                .findViewById(infokanan);
        // Parsing adds full alpha, so "#123456" reads back as 0xFF123456.
        assertEquals(0xFF123456, kanan.getCurrentTextColor());
    }

    @Test
    public void eachAdapterInflatesWithItsOwnActivity() {
        Activity first = activity;
        List<BiFunction<Activity, ArrayList, BaseAdapter>> kinds = Arrays.asList(AccountInfoAdapter::new, InboxAdapter::new,
                TrxHistoryAdapter::new, ComplaintListAdapter::new, TransferSaldoAdapter::new, PointHistoryAdapter::new,
                DownlineAdapter::new, ScheduleAdapter::new, CategoryAdapter::new);
        for (BiFunction<Activity, ArrayList, BaseAdapter> kind : kinds) {
            // One map holds the keys several adapters read at position 0 (tanggal, waktu,
            // hargajual), so one item serves every kind.
            ArrayList<HashMap> items = new ArrayList<>(Arrays.asList(map("tanggal", "10:15", "waktu", "10:15", "hargajual", "-")));
            BaseAdapter adapter = kind.apply(first, items);
            kind.apply(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), items);
            // Building a second adapter over the same list with another activity must leave the
            // first adapter's rows inflated from first.
            assertEquals(kind.toString(), first, adapter.getView(0, null, null).getContext());
        }
    }

    @Test
    public void showMoreRowIsStyledAndARecycledRowLosesIt() {
        // Each show-more map sets the adapter's id key (idtrx, iddata, idinbox or kodedata) to
        // "showmore"; the normal map sets it to "1" with a status that gives bgrow at position 0.
        List<Object[]> rows = Arrays.asList(
                more(TrxHistoryAdapter::new, notujuan, map("idtrx", "showmore", "notujuan", "Lihat", "waktu", "", "hargajual", "-"),
                        map("idtrx", "1", "status", "20", "waktu", "10:15:30", "hargajual", "5.000")),
                more(ComplaintListAdapter::new, notiket, map("iddata", "showmore"), map("iddata", "1", "status", "0")),
                more(InboxAdapter::new, status, map("idinbox", "showmore", "tanggal", ""), map("idinbox", "1", "status", "20", "tanggal", "a | b")),
                more(TransferSaldoAdapter::new, status, map("iddata", "showmore", "tanggal", ""), map("iddata", "1", "status", "20", "tanggal", "a | b")),
                more(PointHistoryAdapter::new, kodehadiah, map("kodedata", "showmore"), map("kodedata", "1", "selesai", "1")),
                more(ScheduleAdapter::new, jenisjadwal, map("iddata", "showmore"), map("iddata", "1", "status", "1")));
        for (Object[] r : rows) {
            BiFunction kind = (BiFunction) r[0];
            View v = render(kind, 0, (HashMap) r[2], null);
            TextView tv = v.findViewById((int) r[1]);
            // This same params object is read again after recycling, so the later rule checks see
            // what the adapter cleared on it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            assertEquals(r[2].toString(), bgshowmore, bg(v));
            assertEquals(color(warnatextshowmore), tv.getCurrentTextColor());
            assertEquals(RelativeLayout.TRUE, lp.getRule(RelativeLayout.CENTER_HORIZONTAL));
            // A null typeface counts as normal style.
            assertEquals(Typeface.NORMAL, tv.getTypeface() == null ? 0 : tv.getTypeface().getStyle());

            // Rendering a normal map into the show-more view must reuse that view and undo the
            // show-more styling: background back to bgrow, both centring rules removed, and bold
            // text restored.
            assertEquals(v, render(kind, 0, (HashMap) r[3], v));
            assertEquals(r[3].toString(), bgrow, bg(v));
            assertEquals(0, lp.getRule(RelativeLayout.CENTER_HORIZONTAL));
            assertEquals(0, lp.getRule(RelativeLayout.CENTER_VERTICAL));
            assertEquals(Typeface.BOLD, tv.getTypeface().getStyle());
        }
        // TrxHistory: a long number wraps at the dots, seconds are dropped, "-" hides price and profit
        View trx = render(TrxHistoryAdapter::new, 0, map("notujuan", "1234567890.1234567890.12", "waktu", "10:15:30", "hargajual", "-"), null);
        // The 24-character number breaks into lines of 10, 10 and 2 characters, one break at each
        // dot.
        assertEquals("1234567890\n1234567890\n12", ((TextView) trx.findViewById(notujuan)).getText().toString());
        // "10:15:30" shows as "10:15".
        assertEquals("10:15", ((TextView) trx.findViewById(waktu)).getText().toString());
        assertEquals(View.GONE, trx.findViewById(profit).getVisibility());
        // Inbox: "sender | time" splits, and a row without a sender hides it
        View inbox = render(InboxAdapter::new, 0, map("tanggal", "Budi | 10:15"), null);
        assertEquals("Budi", ((TextView) inbox.findViewById(pengirim)).getText().toString());
        assertEquals("10:15", ((TextView) inbox.findViewById(tanggal)).getText().toString());
        // The recycled row gets "10:16" with no separator, so pengirim must be hidden although the
        // previous render showed it.
        render(InboxAdapter::new, 0, map("tanggal", "10:16"), inbox);
        assertEquals(View.GONE, inbox.findViewById(pengirim).getVisibility());
        // Downline: show-more hides the three panels; a recycled normal row brings them back
        View down = render(DownlineAdapter::new, 0, map("iddata", "showmore", "kodereseller", "Lihat"), null);
        // kiri is checked as one of the hidden panels; the link text comes from kodereseller.
        assertEquals(View.GONE, down.findViewById(kiri).getVisibility());
        assertEquals(View.VISIBLE, down.findViewById(showmore).getVisibility());
        assertEquals("Lihat", ((TextView) down.findViewById(showmore)).getText().toString());
        // A plain map rendered into the show-more view must bring the panels back (kanan checked)
        // and hide showmore again.
        render(DownlineAdapter::new, 0, map("iddata", "1"), down);
        assertEquals(View.VISIBLE, down.findViewById(kanan).getVisibility());
        assertEquals(View.GONE, down.findViewById(showmore).getVisibility());
    }

    @Test
    public void categoryRowAndSearchOnNameThenDescription() throws Exception {
        // Only the first item is marked baru and has a gambar; the later items.add and
        // items.remove reach the adapter, so it reads from this list.
        ArrayList<HashMap> items = new ArrayList<>(Arrays.asList(
                map("nama", "Pulsa", "keterangan", "Isi ulang", "baru", "1", "gambar", "ic_launcher"),
                map("nama", "Token PLN", "keterangan", "Listrik prabayar"),
                map("nama", "Game", "keterangan", "Voucher pulsa game")));
        CategoryAdapter adapter = new CategoryAdapter(activity, items);
        View v = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, v.findViewById(imagebaru).getVisibility());
        assertEquals(bgrow, bg(v));
        // Reusing row 0's view for row 1 must hide the baru image and switch to the second
        // background.
        adapter.getView(1, v, null);
        assertEquals(View.GONE, v.findViewById(imagebaru).getVisibility());
        assertEquals(bgrow2, bg(v));

        // a web address is loaded as written: its path is case-sensitive
        items.add(map("nama", "Game", "keterangan", "", "gambar", "http://localhost:1/Img/Game.png"));
        View web = adapter.getView(3, null, null);
        // The image request Glide stored on the view is read back to check that the model kept its
        // exact case.
        assertTrue(new DrawableImageViewTarget(web.findViewById(gambarprovider)).getRequest().toString()
                .contains("model=http://localhost:1/Img/Game.png"));
        items.remove(3);

        // Search ignores case and looks at nama, then keterangan: "PULSA" matches Pulsa by name
        // and Game by its description, in list order.
        filter(adapter, "PULSA");
        assertEquals(2, adapter.getCount());
        assertEquals("Game", adapter.getItem(1).get("nama"));
        // "listrik" matches only Token PLN, through its description.
        filter(adapter, "listrik");
        assertEquals("Token PLN", adapter.getItem(0).get("nama"));
        // An empty query brings back all three items.
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
    }

    /**
     * Filtering runs off the main thread and posts its result back, so this idles the main looper
     * and sleeps 10 ms up to 200 times (about 2 seconds) until the completion listener sets the
     * flag. It fails if the flag never gets set.
     */
    private static void filter(CategoryAdapter adapter, String text) throws InterruptedException {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, done[0]);
    }
}
