/*
 * Applies the same slide animations as BaseEventActivity and delivers each BusEvent received
 * between onStart and onStop straight to onBusEvent, which every subclass must implement. Unlike
 * BaseEventActivity, no EventDispatcher step runs first. On API 34 and later the open and close
 * animations are registered once in onCreate. Older versions set them after each startActivity and
 * finish.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quasarix.otoreport.notifikasi.BusEvent;
import com.quasarix.otoreport.notifikasi.EventBus;
import com.quasarix.otoreport.notifikasi.EventSubscriber;
import com.otoreport.sukapayapp.R;

public abstract class BaseTransitionActivity extends androidx.appcompat.app.AppCompatActivity {


    /**
     * A single field instance, so the unsubscribe in onStop removes exactly what onStart added.
     * The cast depends on subscribing with BusEvent.class.
     */
    private final EventSubscriber subscriber = event ->{
        onBusEvent((BusEvent) event);
    };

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
        // Older versions have no registered close animation, so here stay is paired with
        // slide_out_right right after finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(
                    R.anim.stay,
                    R.anim.slide_out_right
            );
        }
    }

    /**
     * Does nothing on API 34 and later, where onCreate already registered the open animation. Both
     * startActivity overloads call it after launching.
     */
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
        applySlideTransition();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        applySlideTransition();
    }

    @Override
    protected void onStart(){
        super.onStart();
        EventBus.subscribe(this, BusEvent.class, subscriber);
    }

    @Override
    protected void onStop(){
        super.onStop();
        EventBus.unsubscribe(BusEvent.class, subscriber);
    }

    /**
     * Required hook; it receives each event delivered while the activity is started, with no
     * dispatch step before it.
     */
    protected abstract void onBusEvent(BusEvent event);
}
