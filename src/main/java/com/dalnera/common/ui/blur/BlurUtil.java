package com.dalnera.common.ui.blur;

import android.graphics.Bitmap;

/**
 * Box blurs for previews.
 */
public final class BlurUtil {
  private BlurUtil() {
  }

  /**
   * Blurs a mutable bitmap in place, averaging each pixel with its neighbours within radius.
   */
  public static void blur(Bitmap bitmap, int radius) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // With a radius below 1 or an empty bitmap, the bitmap is left unchanged.
    if (radius < 1 || width == 0 || height == 0) {
      return;
    }
    // Two int arrays of the full size are needed: 4000 x 3000 pixels take 48 MB each.
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    int[] temp = new int[pixels.length];
    // This horizontal pass runs along rows, with pixels 1 apart and rows width apart.
    boxBlur(pixels, temp, width, height, radius, 1, width);
    // The vertical pass writes back into pixels: columns of height pixels, width apart.
    boxBlur(temp, pixels, height, width, radius, width, 1);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
  }

  /**
   * Returns a blurred copy of the same size: scaled down by scale, blurred over steps pixels there,
   * and scaled back up. A null bitmap gives null.
   */
  public static Bitmap blur(Bitmap bitmap, float scale, int steps) {
    if (bitmap == null) {
      return null;
    }
    // The size is at least 1: at scale 0.1, a 1000 pixel width becomes 100.
    int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
    int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
    // The copy is a mutable ARGB_8888 bitmap that setPixels can write, and the input stays
    // untouched.
    Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    blur(small, steps);
    return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
  }

  /**
   * One pass along lines: line i of count starts at i * lineStep, and its pixels are step apart.
   */
  private static void boxBlur(int[] in, int[] out, int length, int count, int radius, int step, int lineStep) {
    for (int line = 0; line < count; line++) {
      int start = line * lineStep;
      for (int i = 0; i < length; i++) {
        int a = 0, r = 0, g = 0, b = 0, n = 0;
        // The window is clipped at the edges: with radius 2 at i = 0, three pixels are averaged.
        for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
          int c = in[start + k * step];
          // The unsigned shift keeps alpha in 0..255, because the top bit is the sign.
          a += c >>> 24;
          r += (c >> 16) & 0xff;
          g += (c >> 8) & 0xff;
          b += c & 0xff;
          n++;
        }
        // Each average stays in 0..255, so the shifted channels never overlap; the division
        // truncates.
        out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
      }
    }
  }
}
