package scanner;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quasarix.otoreport.camerax.GraphicOverlay;

import java.nio.ByteBuffer;

import app.camera.CameraOverlayUtils;

/**
 * Decodes a QR code from an RGBA camera frame with ZXing. When the overlay has a size, only the
 * part of the frame under its scan box is read.
 */
public class QrCodeScanner {
    private final GraphicOverlay overlay;
    private final QRCodeReader reader = new QRCodeReader();

    public QrCodeScanner(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Returns the text of the QR code in the frame, or null when none is found. The frame stays open.
     */
    public String scan(ImageProxy frame) {
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        Rect area = new Rect(0, 0, frameWidth, frameHeight);
        if (overlay != null && overlay.getWidth() > 0 && overlay.getHeight() > 0) {
            // the box as parts of the overlay, turned back to the frame's own orientation
            RectF box = CameraOverlayUtils.computeOverlayRect(overlay);
            RectF part = new RectF(box.left / overlay.getWidth(), box.top / overlay.getHeight(),
                    box.right / overlay.getWidth(), box.bottom / overlay.getHeight());
            Matrix matrix = new Matrix();
            matrix.setRotate(-frame.getImageInfo().getRotationDegrees(), 0.5f, 0.5f);
            matrix.mapRect(part);
            area = new Rect(Math.round(part.left * frameWidth), Math.round(part.top * frameHeight),
                    Math.round(part.right * frameWidth), Math.round(part.bottom * frameHeight));
            area.intersect(0, 0, frameWidth, frameHeight);
        }
        ImageProxy.PlaneProxy plane = frame.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int width = area.width();
        int height = area.height();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (area.top + y) * rowStride + (area.left + x) * pixelStride;
                pixels[y * width + x] = 0xFF000000 | (buffer.get(i) & 0xFF) << 16
                        | (buffer.get(i + 1) & 0xFF) << 8 | (buffer.get(i + 2) & 0xFF);
            }
        }
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
