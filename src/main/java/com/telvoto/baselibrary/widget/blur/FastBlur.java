package com.telvoto.baselibrary.widget.blur;

import android.graphics.Bitmap;

/** Blurs a picture: a box blur of the given radius, run horizontally then vertically, twice. */
public class FastBlur {

    /** The blurred picture; with canReuse the given bitmap is blurred in place when it is mutable. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pix, w, h, 1, w, radius);
            blurLines(pix, h, w, w, 1, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of the lines (lineStep apart) over a window of 2 * radius + 1 pixels (step apart). */
    private static void blurLines(int[] pix, int length, int lines, int step, int lineStep, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) line[i] = pix[start + i * step];
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                }
                pix[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
