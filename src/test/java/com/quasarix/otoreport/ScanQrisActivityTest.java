/*
 * Feeds made-up camera frames to a ScanQrisCallback that wraps a QrCodeScanner bound to the
 * activity's GraphicOverlay, then checks the result the activity hands back. Each frame is a white
 * 400 by 1000 RGBA picture, with an optional 300 px QR code drawn by ZXing at x 50 and a chosen
 * top, wrapped in a CameraX RgbaImageProxy. setUp lays the overlay out at the frames' size, and
 * the scan box that decides whether a code is read sits inside that area.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.imagecapture.RgbaImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.camerax.GraphicOverlay;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.home.ScanQrisCallback;
import scanner.QrCodeScanner;

@RunWith(RobolectricTestRunner.class)
public class ScanQrisActivityTest {
    private static final String QRIS = "00020101021126570011ID.DANA.WWW011893600915302259148102090225914810303UMI5204581253033605802ID5904Toko6015Jakarta Selatan6304ABCD";

    private ScanQrisActivity activity;
    private GraphicOverlay overlay;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        overlay = activity.findViewById(R.id.graphicOverlay);
        // Gives the overlay the same 400 by 1000 area as the frames, so a code's place in the
        // frame can be compared with the scan box.
        overlay.layout(0, 0, 400, 1000);
    }

    /** A tall camera picture, white, with the code (if any) at the given top, 350 being inside the scan box. */
    private static ImageProxy frame(String text, int top) throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            // The ZXing matrix is 300 by 300. Each set bit becomes one black pixel offset by 50
            // across and top down, so with a top of 350 the code covers rows 350 to 649.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < code.getHeight(); y++)
                for (int x = 0; x < code.getWidth(); x++)
                    if (code.get(x, y)) picture.setPixel(50 + x, top + y, Color.BLACK);
        }
        ByteBuffer rgba = ByteBuffer.allocate(picture.getByteCount());
        picture.copyPixelsToBuffer(rgba);
        // Wraps the pixels with 4 bytes per pixel, a crop of the whole frame, no rotation and an
        // identity matrix.
        return new RgbaImageProxy(rgba, 4, 400, 1000, new Rect(0, 0, 400, 1000), 0, new Matrix(), 0L);
    }

    @Test
    public void frameWithQrisCodeHandsItsTextBack() throws Exception {
        // With the code inside the scan box, the activity is finishing with RESULT_OK and the
        // decoded text in the qris extra.
        new ScanQrisCallback(activity, new QrCodeScanner(overlay)).analyze(frame(QRIS, 350));

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(QRIS, shadow.getResultIntent().getStringExtra("qris"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameWithoutCodeHandsNothingBackAndIsClosed() throws Exception {
        ImageProxy frame = frame(null, 0);
        new ScanQrisCallback(activity, new QrCodeScanner(overlay)).analyze(frame);

        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
        // getWidth throws IllegalStateException, which shows the frame was closed even though
        // nothing was found.
        assertThrows(IllegalStateException.class, frame::getWidth);
    }

    @Test
    public void codeOutsideTheScanBoxIsNotRead() throws Exception {
        // A top of 0 puts the code on rows 0 to 299, outside the scan box, so no result is set.
        new ScanQrisCallback(activity, new QrCodeScanner(overlay)).analyze(frame(QRIS, 0));

        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void asksForTheCameraWithoutItsPermission() {
        // Robolectric grants no permissions by default, so setup leads the activity to ask for
        // CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
