package com.dalnera.common.image.decode;

import android.support.v4.util.LruCache;

/**
 * Memory cache entries sized by the bytes of their decoded bitmaps.
 */
final class BitmapLruCache extends LruCache<String, CachedBitmap> {
  BitmapLruCache(int maxBytes) {
    super(maxBytes);
  }

  @Override
  protected final int sizeOf(String key, CachedBitmap value) {
    // A 4 MB maximum holds one 1000 x 1000 ARGB_8888 bitmap (4,000,000 bytes).
    return value.byteCount;
  }
}
