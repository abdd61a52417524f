/*
 * Forwards every BusEvent received while the activity is started to EventDispatcher and then to
 * the onBusEvent hook, and also applies slide animations when activities open and close. The
 * subscription lasts from onStart to onStop, so events posted while the activity is stopped are
 * not handled here. On API 34 and later the animations are registered once in onCreate; on older
 * versions they are set after each startActivity and finish call.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quasarix.otoreport.notifikasi.BusEvent;
import com.quasarix.otoreport.notifikasi.EventBus;
import com.quasarix.otoreport.notifikasi.EventDispatcher;
import com.quasarix.otoreport.notifikasi.EventSubscriber;
import com.otoreport.sukapayapp.R;

/**
 * Activity dasar yang berlangganan event bus selama lifecycle aktif
 * (onStart..onStop), dengan callback opsional.
 */
public abstract class BaseEventActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Kept in a field so that the same instance given to subscribe can be handed to unsubscribe.
     * The cast relies on subscribing with BusEvent.class. Dispatch runs first, so the hook sees
     * the event only after EventDispatcher has handled it.
     */
    private final EventSubscriber subscriber = event -> {
        EventDispatcher.dispatch(this, (BusEvent) event);
        onBusEvent((BusEvent) event);
    };

    /**
     * Callback opsional untuk menerima event setelah diteruskan ke EventDispatcher.
     */
    protected void onBusEvent(BusEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.subscribe(this, BusEvent.class, subscriber);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart with the same subscriber instance; without it the activity would stay
        // registered after it stops.
        EventBus.unsubscribe(BusEvent.class, subscriber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );

            overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    R.anim.stay,
                    R.anim.slide_out_right
            );
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Below API 34 onCreate registers no close animation, so it is set here, right after
        // finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(
                    R.anim.stay,
                    R.anim.slide_out_right
            );
        }
    }

    private void applySlideTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after the launch, so the pending animation applies to the activity just started.
        applySlideTransition();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        applySlideTransition();
    }
}
