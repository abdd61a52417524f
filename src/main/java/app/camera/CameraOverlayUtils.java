/*
 * Computes a centered rectangle for a camera overlay and reads a boolean camera setting from the
 * default shared preferences.
 */
package app.camera;

import android.content.Context;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.quasarix.otoreport.camerax.GraphicOverlay;
import com.otoreport.sukapayapp.R;

public abstract class CameraOverlayUtils {

    /**
     * The box takes 80% of the width and 35% of the height, centered. A 1000×2000 overlay gives
     * 100, 650, 900, 1350; a 0×0 overlay gives an empty rectangle at the origin.
     */
    public static RectF computeOverlayRect(GraphicOverlay overlay){
        float widthOverlay = overlay.getWidth();
        float heightOverlay = overlay.getHeight();
        float boxWidth = 80 * widthOverlay / 100;
        float boxHeight = 35 * heightOverlay / 100;
        float cx = widthOverlay / 2;
        float cy = heightOverlay / 2;
        float rectLeft = cx - boxWidth / 2;
        float rectTop = cy - boxHeight / 2;
        float rectRight = cx + boxWidth / 2;
        float rectBottom = cy + boxHeight / 2;
        return new RectF(rectLeft, rectTop, rectRight, rectBottom);
    }

    /**
     * False when the key was never stored.
     */
    public static boolean isLiveViewportEnabled(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(context.getString(R.string.pref_key_camera_live_viewport), false);
    }
}
