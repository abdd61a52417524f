/*
 * Robolectric tests for four small home-screen pieces: a duration bottom sheet that reads and
 * writes FilterViewModel's selected filter, and an image slider page whose tap action depends on
 * the slide's jenis value. They also cover TabNewsBinding.bind on a layout that lacks a view, and
 * DeviceInfo.fromJson falling back when device_name is absent. Each test drives real views inside
 * a bare AppCompatActivity. It then checks LiveData values on a view model or the intents that
 * Robolectric recorded, so no server or device is involved.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import app.binding.TabNewsBinding;
import device.info.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ReusablePartsTest {

    /**
     * Recreated before every test by setUp; the duration-sheet test replaces it for each case so
     * that each case gets its own ViewModelStore and so its own FilterViewModel.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed and views looked up straight away.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * In the table, a filter that matches a button, "3-4", opens with rb4 checked and writes "3-4"
     * back unchanged, or "3-6" after rb6. A filter matching no button, such as "2-5" or "3-9",
     * opens with nothing checked (-1) and writes "3-1" when applied as is, or "3-2" after rb2.
     */
    @Test
    public void durationSheetPreselectsFromTheFilterAndWritesItsChoice() {
        // {filter before, button checked on open (0 = none), button pressed, filter after}
        Object[][] cases = {
                {"3-4", R.id.rb4, 0, "3-4"},
                {"3-4", R.id.rb4, R.id.rb6, "3-6"},
                {"2-5", -1, 0, "3-1"},
                {"3-9", -1, R.id.rb2, "3-2"}};
        for (Object[] c : cases) {
            // A fresh activity per case, since the view model is scoped to the activity; reusing
            // one would carry the previous case's filter and sheet into this one.
            activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            FilterViewModel vm = new ViewModelProvider(activity).get(FilterViewModel.class);
            vm.setSelectedFilter((String) c[0]);
            // commitNow attaches the sheet synchronously to the content view, so its radio group
            // can be found on the next line.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ActiveDurationSheet()).commitNow();
            RadioGroup rg = activity.findViewById(R.id.radioGroup);
            // The starting filter is passed as the assertion message, which names the failing
            // case.
            assertEquals((String) c[0], (int) c[1], rg.getCheckedRadioButtonId());
            // A press of 0 applies without touching the group, so what gets written is whatever
            // the sheet preselected from the filter.
            if ((int) c[2] != 0) activity.findViewById((int) c[2]).performClick();
            activity.findViewById(R.id.btnTerapkan).performClick();
            // Read right after the click with no looper idle, so the apply button's write to the
            // filter has to happen within the click itself.
            assertEquals(c[3], vm.getSelectedFilter().getValue());
        }
    }

    @Test
    public void sliderPageTapsFollowTheSlideKind() {
        // Built directly and shared by all three adapters, so the touch state and the menu action
        // of every slide land in the one view model checked below.
        HomeViewModel vm = new HomeViewModel();
        ViewPager pager = new ViewPager(activity);
        // Kind "2" must start an ACTION_VIEW intent on the link, kind "3" must open
        // WebViewActivity with the link as the "target" extra, and kind "4" starts nothing and
        // posts its link text as the menu action.
        String[][] slides = {{"2", "https://contoh.test/promo"}, {"3", "https://contoh.test/info"}, {"4", "KODE1"}};
        for (String[] s : slides) {
            HashMap<String, String> item = new HashMap<>();
            item.put("gambar", String.valueOf(R.mipmap.ic_launcher));
            item.put("jenis", s[0]);
            item.put("link", s[1]);
            // A one-item list built at position 0 yields just this slide's page.
            View page = (View) new ImageSliderAdapter(activity, Collections.singletonList(item), 180, vm)
                    .instantiateItem(pager, 0);
            View image = page.findViewById(R.id.image);
            long t = SystemClock.uptimeMillis();
            // The down event alone must already turn swiping off, before any up event arrives.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertEquals(false, vm.getSwipeEnabled().getValue());
            // An up event 50 ms later at the same point completes the tap that triggers the
            // slide's action.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // slide's launch, and null when nothing was started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if ("2".equals(s[0])) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(s[1], started.getDataString());
            } else if ("3".equals(s[0])) {
                assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(s[1], started.getStringExtra("target"));
            } else {
                assertEquals(null, started);
                assertEquals(s[1], vm.getMenuAction().getValue());
            }
        }
        // swiping comes back 3 s after the last touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Idling the main looper for 3 s advances Robolectric's clock and runs the tasks due by
        // then, after which both swiping and auto-slide read true.
        assertEquals(true, vm.getSwipeEnabled().getValue());
        assertEquals(true, vm.getAutoSlide().getValue());
    }

    @Test
    public void bindingOverALayoutMissingAViewNamesThatId() {
        // Only hasilpencarian is added to the root, so bind has to fail on the absent list view.
        LinearLayout root = new LinearLayout(activity);
        TextView hasil = new TextView(activity);
        hasil.setId(R.id.hasilpencarian);
        root.addView(hasil);
        try {
            TabNewsBinding.bind(root);
            fail("bound without the list");
        } catch (NullPointerException e) {
            // The failure is a NullPointerException whose message ends with the missing view's
            // resource name, here id/list.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/list"));
        }
    }

    @Test
    public void deviceInfoFallsBackToTheUnknownDeviceText() throws Exception {
        // An empty JSON object yields the fixed unknown-device text as deviceName, while a present
        // device_name value is used as it is.
        assertEquals("Perangkat tidak dikenal", DeviceInfo.fromJson(activity, new JSONObject()).deviceName);
        assertEquals("Redmi", DeviceInfo.fromJson(activity, new JSONObject("{\"device_name\":\"Redmi\"}")).deviceName);
    }
}
