package cn.belrafen.cinema.utils;

import android.graphics.Bitmap;

/**
 * A quick blur for the backgrounds behind a movie's details: three box blurs over the pixels,
 * which come close to a Gaussian blur.
 */
public class MovieDetailFastBlurUtil {

    /**
     * The bitmap blurred by radius pixels; into the bitmap itself when canReuseInBitmap and it is
     * mutable, else into a copy. Null for a radius below 1.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        // copy gives a mutable ARGB_8888 bitmap, so setPixels works; an immutable input is never
        // written.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two arrays of w*h ints: a 1000x1000 picture takes two 4 MB arrays.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs rows into buffer, then columns back into pixels, so pixels holds the
        // result after every pass.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur of src into dst, along the rows or along the columns. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // The first window is centred on pixel 0; indices off the edge are skipped and count
            // tracks the ones inside, so edge pixels average fewer neighbours.
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < length) {
                    int p = src[index(line, i, w, rows)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // count is never 0: the window always holds pixel i itself. >>> keeps the alpha
                // byte unsigned.
                dst[index(line, i, w, rows)] = (int) (a / count) << 24 | (int) (red / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // Slide the window one step by dropping i-r and adding i+r+1, so each line costs
                // its length whatever the radius.
                int out = i - r;
                int in = i + r + 1;
                if (out >= 0) {
                    int p = src[index(line, out, w, rows)];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (in < length) {
                    int p = src[index(line, in, w, rows)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean rows) {
        // Pixels are row-major; along a column, i steps w entries apart.
        return rows ? line * w + i : i * w + line;
    }
}
