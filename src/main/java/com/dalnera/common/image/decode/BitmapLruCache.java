package com.dalnera.common.image.decode;

/**
 * Memory cache entries sized by the bytes of their decoded bitmaps.
 */
final class BitmapLruCache extends android.support.v4.b.l<String, CachedBitmap> {
  BitmapLruCache(int maxBytes) {
    super(maxBytes);
  }

  @Override
  protected final int sizeOf(String key, CachedBitmap value) {
    return value.byteCount;
  }
}
