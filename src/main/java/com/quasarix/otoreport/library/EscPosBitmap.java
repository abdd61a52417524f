/*
 * Converts a bitmap into raster slices for a receipt printer, reading one pixel row at a time;
 * joinSlices concatenates them in order into one buffer.
 */
package com.quasarix.otoreport.library;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a picture into ESC/POS raster commands (GS v 0), one slice per band of 24 rows:
 * dark pixels print, light ones stay blank.
 */
public class EscPosBitmap {
    private static final int BAND = 24;

    public static ArrayList<byte[]> toSlices(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Eight pixels go into each byte, rounded up: a width of 100 needs 13 bytes, with the last
        // 4 bits left blank.
        int widthBytes = (width + 7) / 8;
        int[] pixels = new int[width];
        ArrayList<byte[]> slices = new ArrayList<>();
        for (int top = 0; top < height; top += BAND) {
            // The last band may be shorter: a height of 50 gives bands of 24, 24 and 2 rows.
            int rows = Math.min(BAND, height - top);
            byte[] slice = new byte[8 + widthBytes * rows];
            slice[0] = 0x1D;
            slice[1] = 0x76;
            slice[2] = 0x30;
            slice[3] = 0x00;
            // Width in bytes and the row count are written low byte first.
            slice[4] = (byte) (widthBytes & 0xFF);
            slice[5] = (byte) ((widthBytes >> 8) & 0xFF);
            slice[6] = (byte) (rows & 0xFF);
            slice[7] = (byte) ((rows >> 8) & 0xFF);
            for (int y = 0; y < rows; y++) {
                bitmap.getPixels(pixels, 0, width, 0, top + y, width, 1);
                for (int x = 0; x < width; x++) {
                    int p = pixels[x];
                    // The weights sum to 1000, so luminance runs from 0 to 255; below 128 the dot
                    // prints.
                    int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                    if (luminance < 128) {
                        // The leftmost pixel is the highest bit: x = 9 sets mask 0x40 in byte 1 of
                        // the row.
                        slice[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            slices.add(slice);
        }
        return slices;
    }

    public static byte[] joinSlices(List<byte[]> slices) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] slice : slices) {
            joined.write(slice, 0, slice.length);
        }
        return joined.toByteArray();
    }
}
