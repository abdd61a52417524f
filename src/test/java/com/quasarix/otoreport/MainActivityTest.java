/*
 * Drives MainActivity under Robolectric after writing a signed-in account row with a chosen level,
 * then checks the home tabs, the member header, saldo masking, menu visibility by level, banner
 * taps, side-menu actions and the logout and keluar extras. Each test calls start, which writes
 * the row before building the activity so that setup reads it, and then runs 100 ms of the paused
 * main looper's virtual time so posted work settles. The drawer tests draw real frames between
 * steps, because the drawer only slides while frames are drawn and the looper's clock moves.
 */
package com.quasarix.otoreport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.library.MemberData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.home.BalanceViewModel;
import app.home.HomeViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The row must be written before buildActivity, because setup runs create, start and resume,
     * which read the account; a null intent leaves Robolectric to use its default launch intent.
     */
    private MainActivity start(String level, Intent intent) {
        StartApp.signIn(RuntimeEnvironment.getApplication(), level);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Advances the paused main looper's clock by 100 ms and runs each task that falls due by then,
     * so work posted with a delay up to that point has run.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTheThreeHomeTabsAndTheMember() {
        MainActivity activity = start("R", null);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Beranda", tabs.getTabAt(0).getText().toString());
        assertEquals("Menu", tabs.getTabAt(2).getText().toString());
        assertEquals("Budi", text(activity, R.id.infonama));
        assertEquals("1.250.000", text(activity, R.id.infosaldo));
        // The flash news comes from the row's template "Halo [nama], saldo Anda Rp [saldo]", with
        // each placeholder replaced by that row's own nama and saldo.
        assertEquals("Halo Budi, saldo Anda Rp 1.250.000", text(activity, R.id.flashnews2));

        // Swiping between the tabs follows the view model's third flag.
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // A ViewModelProvider on the same activity returns the same HomeViewModel each time, so
        // the flag set here is the one the pager follows.
        new ViewModelProvider(activity).get(HomeViewModel.class).setSwipeEnabled(false);
        assertFalse(pager.isUserInputEnabled());
        new ViewModelProvider(activity).get(HomeViewModel.class).setSwipeEnabled(true);
        assertTrue(pager.isUserInputEnabled());
    }

    @Test
    public void saldoTapMasksAndUnmasksTheSaldo() {
        MainActivity activity = start("R", null);
        // The first tap swaps the shown saldo for MemberData.MASK and the second tap restores the
        // formatted value; the idle after each tap lets any posted update run first.
        activity.findViewById(R.id.infosaldo).performClick();
        idle();
        assertEquals(MemberData.MASK, text(activity, R.id.infosaldo));
        activity.findViewById(R.id.infosaldo).performClick();
        idle();
        assertEquals("1.250.000", text(activity, R.id.infosaldo));
    }

    @Test
    public void aLevelInAMenusHiddenListHidesIt() {
        // The row is written with level "R", which hides menu526337; the next test uses "AG",
        // which leaves the same menu visible.
        assertEquals(View.GONE, start("R", null).findViewById(R.id.menu526337).getVisibility());
    }

    @Test
    public void aLevelNotInTheHiddenListShowsTheMenu() {
        assertEquals(View.VISIBLE, start("AG", null).findViewById(R.id.menu526337).getVisibility());
    }

    @Test
    public void bannerTapWithJenis4OpensThatKeysScreen() {
        MainActivity activity = start("R", null);
        ((ViewPager2) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The tab switch is made without smooth scrolling, and this idle lets the promo tab build
        // and lay out its banner strip before the strip's first child is read.
        idle();
        // The promo tab's snap strip: its first banner has jenis "4" and link "526140".
        RecyclerView strip = activity.findViewById(R.id.recyclerBanner540762);
        View banner = strip.getChildAt(0).findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point 50 ms apart form one tap, so any touch
        // listener on the image sees the whole gesture.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PilihKategoriActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SPC", started.getStringExtra("jenis"));
    }

    @Test
    public void aTabsBannerWorkEndsWithItsView() {
        MainActivity activity = start("R", null);
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The home tab's view goes before its last icon load (120 ms) has run.
        fm.beginTransaction().detach(fm.getFragments().get(0)).commitNow();
        pager.setCurrentItem(1, false);
        idle();
        // Every tab's view is removed, then six seconds of virtual time run any delayed work that
        // is still queued; a next scheduled time of zero shows that no task is left waiting.
        for (Fragment tab : fm.getFragments()) fm.beginTransaction().detach(tab).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void logoutExtraClearsTheAccount() {
        start("R", new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("logout", true));
        // A fresh BalanceViewModel reads the stored account, and an empty idmember shows that the
        // logout extra cleared the account data.
        assertEquals("", new BalanceViewModel(RuntimeEnvironment.getApplication()).getUserInfo().getIdMember());
    }

    /** Draws frames as the device would, so that the drawer slides in and out. */
    private static void frames(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap needs a width and height above zero, so the decor view must already
        // have been laid out by setup.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty draws, each followed by 20 ms of looper time, give 600 ms of virtual time in all;
        // the open and closed asserts that follow check that the slide has finished.
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the side menu and taps the item showing the given title. */
    private static void tapSideMenu(MainActivity activity, int title) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((View) find(activity.findViewById(R.id.nav_view), activity.getString(title)).getParent()).performClick();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string, or
     * null when nothing in the subtree matches; a view that is not a ViewGroup ends the loop
     * without visiting children.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void sideMenuOpensSettingsWithNoLockAndLogsOut() {
        MainActivity activity = start("R", null);
        tapSideMenu(activity, R.string.sidemenu40335);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapSideMenu(activity, R.string.sidemenu40337);
        // The logout entry restarts MainActivity with logout=true, which the logout test shows
        // clears the account.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));
    }

    @Test
    public void keluarExtraClosesTheApp() {
        // With keluar=true the activity is already finishing by the time setup returns.
        assertTrue(start("R", new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("keluar", true)).isFinishing());
    }
}
