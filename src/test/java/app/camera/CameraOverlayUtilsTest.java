/*
 * Checks that `computeOverlayRect` centres the scan box on an overlay laid out at 1000 by 2000.
 * The box is 800 wide and 700 tall, from 100 to 900 across and 650 to 1350 down. It also checks
 * that the live viewport setting reads as off in a fresh test application.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import com.quasarix.otoreport.camerax.GraphicOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraOverlayUtilsTest {

    @Test
    public void scanBoxIsCentredOnTheSizedOverlayAndLiveViewportIsOffByDefault() {
        Context context = RuntimeEnvironment.getApplication();
        GraphicOverlay overlay = new GraphicOverlay(context, null);
        overlay.layout(0, 0, 1000, 2000);

        assertEquals(new RectF(100, 650, 900, 1350), CameraOverlayUtils.computeOverlayRect(overlay));
        assertFalse(CameraOverlayUtils.isLiveViewportEnabled(context));
    }
}
