/*
 * Memory cache entry made by decodeAndCache when IgBitmapReference is supported, after the
 * reference is made discardable. It keeps no Bitmap of its own: each getBitmap call asks the
 * reference through getOrCreateBitmap.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

import com.dalnera.common.graphics.IgBitmapReference;

/**
 * Cache entry backed by an {@link IgBitmapReference}.
 */
final class ReferencedBitmap extends CachedBitmap {
  final IgBitmapReference reference;
  final BitmapCache cache;

  ReferencedBitmap(BitmapCache cache, int sampleSize, int encodedLength, int byteCount, IgBitmapReference reference) {
    super(sampleSize, encodedLength, byteCount);
    this.cache = cache;
    this.reference = reference;
  }

  @Override
  final Bitmap getBitmap() {
    return this.reference.getOrCreateBitmap();
  }
}
