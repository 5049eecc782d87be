package com.galnefen.library.util;

import android.graphics.Bitmap;

/** Blurs a bitmap with a box filter of the given radius, run across the rows and then the columns. */
public class FastBlur {

    /** canReuseInBitmap blurs the given (mutable) bitmap in place, otherwise a copy. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, 1, w, radius);
        blur(pix, h, w, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of lines lines of len pixels (step apart, lines lineStep apart) over 2*radius+1 pixels. */
    private static void blur(int[] pix, int len, int lines, int step, int lineStep, int radius) {
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = pix[base + clamp(i, len) * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * radius + 1;
            for (int i = 0; i < len; i++) {
                out[i] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                int in = pix[base + clamp(i + radius + 1, len) * step];
                int old = pix[base + clamp(i - radius, len) * step];
                a += (in >>> 24) - (old >>> 24);
                r += ((in >> 16) & 0xff) - ((old >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((old >> 8) & 0xff);
                b += (in & 0xff) - (old & 0xff);
            }
            for (int i = 0; i < len; i++) {
                pix[base + i * step] = out[i];
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
