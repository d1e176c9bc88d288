package com.dalnera.common.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Decodes into mutable bitmaps, so that they can be changed in place (blurred, say).
 */
public final class BitmapDecoder {
  private BitmapDecoder() {
  }

  /**
   * Whether this SDK decodes into mutable bitmaps.
   */
  public static boolean isAvailable() {
    // Callers check this before decode, because inMutable came with Honeycomb.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  /**
   * @return a mutable bitmap of the first length bytes, or null when they do not decode.
   */
  public static Bitmap decode(byte[] data, int length, int sampleSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inMutable = true;
    // A sample size of 4 decodes a 4000 x 3000 image at 1000 x 750; values of 1 or less decode at
    // full size.
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeByteArray(data, 0, length, options);
  }
}
