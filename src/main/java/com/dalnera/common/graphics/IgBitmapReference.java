package com.dalnera.common.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

/**
 * A bitmap that keeps its encoded bytes, so that its pixels can be dropped and decoded again.
 */
public final class IgBitmapReference {
  private final byte[] encoded;
  private final BitmapFactory.Options options;
  private Bitmap strong;
  private SoftReference<Bitmap> soft;

  IgBitmapReference(byte[] encoded, BitmapFactory.Options options) {
    this.encoded = encoded;
    this.options = options;
  }

  public final synchronized Bitmap getOrCreateBitmap() {
    // The soft referent may have been cleared by the collector since the last call.
    Bitmap bitmap = strong != null ? strong : soft == null ? null : soft.get();
    if (bitmap == null) {
      // This gives null when the bytes do not decode, and then the next call tries again.
      bitmap = BitmapFactory.decodeByteArray(encoded, 0, encoded.length, options);
      soft = new SoftReference<Bitmap>(bitmap);
    }
    // Every call pins the bitmap again until makeDiscardable.
    strong = bitmap;
    return bitmap;
  }

  /**
   * Drops the strong hold on the pixels; the encoded bytes stay.
   */
  public final synchronized void makeDiscardable() {
    strong = null;
  }
}
