package com.dalnera.common.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.dalnera.common.graphics.BitmapDecoder;
import com.dalnera.common.graphics.IgBitmapReference;
import com.dalnera.common.graphics.IgBitmapReferenceFactory;

/**
 * Memory cache keyed by label; stores the sample size so finer results can serve coarser requests.
 */
public class BitmapCache {
  public LruCache<String, CachedBitmap> lruCache;

  /**
   * @param maxBytes the most bitmap bytes the memory cache holds.
   */
  public BitmapCache(int maxBytes) {
    this.lruCache = new BitmapLruCache(maxBytes);
  }

  /**
   * Decodes the encoded image and stores the result in the memory cache.
   * @param sampleSize sample size used for decoding.
   * @return The decoded bitmap or null if decoding fails
   */
  public final Bitmap decodeAndCache(final String cacheKey, final int sampleSize, byte[] tempBuffer, int tempBufferSize) {
    // Class-wide lock serialises every decode, including the progressive ones in StreamDecoder.
    synchronized (BitmapCache.class) {
      Bitmap bitmap;
      if (IgBitmapReferenceFactory.isSupported()) {
        // Decode into an IgBitmapReference
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = sampleSize;

        IgBitmapReference igBitmapReference = IgBitmapReferenceFactory.create(
          tempBuffer, tempBufferSize, bitmapOptions);
        if (igBitmapReference != null) {
          bitmap = igBitmapReference.getOrCreateBitmap();
          // Marked discardable only after getting the bitmap, which is returned to the caller.
          igBitmapReference.makeDiscardable();

          // Insert into cache
          lruCache.put(cacheKey, new ReferencedBitmap(this, sampleSize, tempBufferSize, bitmap.getByteCount(), igBitmapReference));
        } else {
          bitmap = null;
        }
      } else {
        if (BitmapDecoder.isAvailable()) {
          bitmap = BitmapDecoder.decode(tempBuffer, tempBufferSize, sampleSize);
        } else {
          BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
          // Size 1 is left unset.
          if (sampleSize != 1) {
            bitmapOptions.inSampleSize = sampleSize;
          }
          bitmap = BitmapFactory.decodeByteArray(tempBuffer, 0, tempBufferSize, bitmapOptions);
        }

        if (bitmap != null) {
          // Uploads pixels ahead of first draw to avoid a stall on the UI thread.
          bitmap.prepareToDraw();
          // Insert into cache
          lruCache.put(cacheKey, new OwnedBitmap(this, sampleSize, tempBufferSize, bitmap.getByteCount(), bitmap));
        }
      }
      return bitmap;
    }
  }

  /**
   * @param maxSampleSize largest sample size the cached bitmap may have been decoded with
   * @return the cached {@link Bitmap}, or null if there is none that matches
   */
  public final Bitmap getCached(String key, final int maxSampleSize) {
    final CachedBitmap wrapper = lruCache.get(key);
    // A coarser cached bitmap than requested counts as a miss; for example cached 4 with max 2
    // returns null.
    return wrapper != null && wrapper.sampleSize <= maxSampleSize ? wrapper.getBitmap() : null;
  }
}
