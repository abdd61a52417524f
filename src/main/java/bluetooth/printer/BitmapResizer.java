package bluetooth.printer;

import android.graphics.Bitmap;

/**
 * Scales a picture to the printing width, keeping its proportions. A 58 mm paper prints at most
 * 384 dots a line and an 80 mm paper 576, so the width never goes past the paper's.
 */
public class BitmapResizer {

    public static Bitmap resize(Bitmap source, int widthPx, String paperSize) {
        int width = widthPx;
        if (paperSize != null && paperSize.startsWith("58")) {
            width = Math.min(width, 384);
        } else if (paperSize != null && paperSize.startsWith("80")) {
            width = Math.min(width, 576);
        }
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
