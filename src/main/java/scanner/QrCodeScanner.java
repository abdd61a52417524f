package scanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quasarix.otoreport.camerax.GraphicOverlay;

import app.camera.CameraOverlayUtils;

/**
 * Decodes a QR code from a camera frame with ZXing. When the overlay has a size, only the part
 * of the frame under its scan box is read.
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
        Bitmap bitmap = frame.toBitmap();
        int rotation = frame.getImageInfo().getRotationDegrees();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (overlay != null) {
            RectF box = CameraOverlayUtils.computeOverlayRect(overlay);
            if (!box.isEmpty()) {
                float sx = (float) bitmap.getWidth() / overlay.getWidth();
                float sy = (float) bitmap.getHeight() / overlay.getHeight();
                int left = Math.round(box.left * sx);
                int top = Math.round(box.top * sy);
                bitmap = Bitmap.createBitmap(bitmap, left, top,
                        Math.min(Math.round(box.width() * sx), bitmap.getWidth() - left),
                        Math.min(Math.round(box.height() * sy), bitmap.getHeight() - top));
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
