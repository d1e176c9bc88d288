/*
 * Memory cache entry keeping a strong reference to its bitmap, made by decodeAndCache when
 * IgBitmapReference is unsupported; getBitmap returns that same object.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

/**
 * Cache entry that holds a decoded bitmap directly.
 */
final class OwnedBitmap extends CachedBitmap {
  final Bitmap bitmap;
  final BitmapCache cache;

  @Override
  final Bitmap getBitmap() {
    return this.bitmap;
  }

  OwnedBitmap(BitmapCache cache, int sampleSize, int encodedLength, int byteCount, Bitmap bitmap) {
    super(sampleSize, encodedLength, byteCount);
    this.cache = cache;
    this.bitmap = bitmap;
  }
}
