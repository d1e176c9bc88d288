package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

/**
 * A memory cache entry: the sample size it was decoded at and its sizes.
 */
abstract class CachedBitmap {
  final int sampleSize;
  final int encodedLength;
  /**
   * This is the size BitmapLruCache counts against its maximum.
   */
  final int byteCount;

  CachedBitmap(int sampleSize, int encodedLength, int byteCount) {
    this.sampleSize = sampleSize;
    this.encodedLength = encodedLength;
    this.byteCount = byteCount;
  }

  abstract Bitmap getBitmap();
}
