/*
 * Checks under Robolectric that BaseEventActivity hands bus events only to screens that are
 * started when the event is delivered. A test subclass records each event it receives through
 * onBusEvent. Events are posted on EventBus, and the main looper is idled so the queued delivery
 * runs. The first test also checks that a dialog is shown for the event.
 */
package app.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.notifikasi.BusEvent;
import com.quasarix.otoreport.notifikasi.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseEventActivityTest {

    /**
     * The theme is set before super.onCreate so the screen, and the androidx AlertDialog shown on
     * it, get an AppCompat theme.
     */
    public static class Screen extends BaseEventActivity {
        final List<BusEvent> received = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onBusEvent(BusEvent event) {
            received.add(event);
        }
    }

    @Test
    public void aPostedEventReachesAStartedScreenAndNotAStoppedOne() {
        ActivityController<Screen> started = Robolectric.buildActivity(Screen.class).setup();
        // `setup()` creates, starts and resumes; the added pause and stop leave this screen
        // stopped while the other stays resumed.
        ActivityController<Screen> stopped = Robolectric.buildActivity(Screen.class).setup().pause().stop();

        EventBus.post(new BusEvent("Info", "Saldo masuk"));
        // Delivery is queued on the main thread, so no screen has the event until the looper is
        // idled here.
        shadowOf(getMainLooper()).idle();

        assertEquals(1, started.get().received.size());
        assertEquals("Saldo masuk", started.get().received.get(0).getMessage());
        assertTrue(stopped.get().received.isEmpty());
        // EventDispatcher shows the event on the started screen.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());

        // Both screens are destroyed so neither outlives the test.
        started.pause().stop().destroy();
        stopped.destroy();
    }

    @Test
    public void anEventPostedJustBeforeTheScreenStopsIsNotShown() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        EventBus.post(new BusEvent("Info", "Saldo masuk"));
        // The stop happens after the event is queued but before it runs, so only a check made at
        // delivery time can keep it from this screen.
        screen.pause().stop();
        shadowOf(getMainLooper()).idle();

        assertTrue(screen.get().received.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        screen.destroy();
    }
}
