package com.dalnera.common.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnera.common.buffer.PooledBuffer;
import com.dalnera.common.graphics.BitmapDecoder;
import com.dalnera.common.image.cache.CacheOutputStream;
import com.dalnera.common.image.cache.OptionalEntry;
import com.dalnera.common.image.source.CacheKey;
import com.dalnera.common.image.source.ResourceProvider;
import com.dalnera.common.image.source.StreamEntry;
import com.dalnera.common.ui.blur.BlurUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads and decodes a bitmap, showing progressive previews while downloading.
 * After decoding it stores the data in the disk cache and the bitmap in the memory cache.
 */
class StreamDecoder {
  /**
   * Decodes one job; the same instance must not be reused across downloads.
   */
  private final LoaderDependencies dependencies;
  private final DecodeCallback callback;
  private final String diskKey;
  private final CacheKey cacheKey;
  private final DecodeState state;
  private final int progressLimit;

  /**
   * Constructs the decoding task. To start the task call {@link #decode()}.
   *
   * @param dependencies Whole loader context that has all the managers needed.
   * @param callback Bitmap result and progress callback method. (Will be called in the decoder thread)
   * @param cacheKey Cache key to decode and cache. Its label is the key for the memory cache.
   * @param diskKey Key used within the disk cache.
   * @param state object holding current decoding state and options.
   * @param progressLimit progress percentage from which no more previews are made.
   */
  StreamDecoder(LoaderDependencies dependencies, DecodeCallback callback, CacheKey cacheKey,
                String diskKey, DecodeState state, int progressLimit) {
    this.dependencies = dependencies;
    this.callback = callback;
    this.diskKey = diskKey;
    this.cacheKey = cacheKey;
    this.progressLimit = progressLimit;
    this.state = state;
  }

  /**
   * Fetches and decodes the bitmap blocking call.
   */
  final Bitmap decode() {
    Bitmap b = null;
    // File URIs are never downloaded; null is returned for them.
    if (!cacheKey.key.startsWith("file:/")) {
      // Released in the outer finally on every path, including exceptions.
      PooledBuffer buf = dependencies.getBufferPool().acquire();
      try {
        StreamEntry in = null;
        try {
          in = ResourceProvider.instance.open(cacheKey.key);
          long contentLength = in.getLength();
          InputStream is = in.openStream();
          try {
            // The whole entity is held in one buffer indexed by int, so larger sizes are refused.
            if (contentLength > Integer.MAX_VALUE) {
              throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }

            JpegMarkerParser markerParser = new JpegMarkerParser();
            markerParser.reset();
            int lastScan = 0;
            long lastUiUpdate = System.currentTimeMillis();

            byte[] temp = buf.scratch;
            int lastProgressStep = 0;
            int l;
            while ((l = is.read(temp)) != -1) {
              buf.appendScratch(l);

              int progress = 0;

              // Unknown or zero length skips progress, leaving progress 0, which still allows
              // previews.
              if (contentLength > 0) {
                float total = buf.length;
                float target = contentLength;
                // For example 30,000 of 120,000 bytes gives 25.
                progress = (int) (total / target * 100.0F);
                // Reports only when a new tenth is reached, so at most about ten updates.
                if (state.reportProgress && progress / 10 > lastProgressStep) {
                  callback.setProgress(progress);
                  lastProgressStep = progress / 10;
                }
              }

              // Previews need bounds, stay under progressLimit and wait previewDelayMillis since the
              // last one.
              if (state.sizeBounds != null && progress < progressLimit &&
                  lastUiUpdate + state.sizeBounds.previewDelayMillis
                    < System.currentTimeMillis()
              ) {
                if (markerParser.update(buf) &&
                    markerParser.scanIndex > state.sizeBounds.minScanCount &&
                    markerParser.scanIndex > lastScan) {
                  lastScan = markerParser.scanIndex;
                  int offset = markerParser.endOffset;
                  // The byte after the last complete scan is saved so the buffer can be restored.
                  byte saved = buf.data[offset + 1];

                  // -39 is 0xD9, the JPEG end-of-image marker byte; if it is already there the
                  // data ends here.
                  if (saved != -39) {
                    // End the data after the last complete scan so the partial image decodes
                    buf.data[offset + 1] = -39;
                    Bitmap scanBitmap;
                    synchronized (BitmapCache.class) {
                      if (BitmapDecoder.isAvailable()) {
                        // Length offset + 2 includes the two marker bytes.
                        scanBitmap = BitmapDecoder.decode(buf.data, offset + 2, 1);
                      } else {
                        scanBitmap = BitmapFactory.decodeByteArray(buf.data, 0, offset + 2);
                      }
                    }

                    // Restored before reading more, or the final decode would stop at this point.
                    buf.data[offset + 1] = saved;
                    if (lastScan < 4) {
                      // Early scans are blurred more: scan 1 gives 9 steps, scan 3 gives 3; from
                      // scan 4 on no blur.
                      int blurSteps = (4 - lastScan) * 3;
                      scanBitmap = BlurUtil.blur(scanBitmap, 1.0F / blurSteps, blurSteps);
                    }

                    lastUiUpdate = System.currentTimeMillis();
                    callback.setResult(scanBitmap, lastScan);
                  }
                }
              }
            }

            // Frozen after the stream ends; no more appends follow.
            buf.frozen = true;
          } finally {
            is.close();
          }
        } finally {
          if (in != null) {
            in.close();
          }
        }

        // Store the downloaded data in the disk cache.
        OptionalEntry<CacheOutputStream> diskCacheReference;
        // Absent entry skips the disk write but the bitmap is still decoded.
        if ((diskCacheReference = dependencies.getDiskCache().edit(diskKey)).isPresent()) {
          CacheOutputStream stream = diskCacheReference.get();
          try {
            stream.write(buf.data, 0, buf.length);
            stream.commit();
          } catch (IOException e) {
            stream.abort();
            throw e;
          }
        }

        // Decode and store the bitmap in the memory cache.
        b = dependencies.getMemoryCache().decodeAndCache(cacheKey.label, state.getSampleSize(), buf.data, buf.length);

      } catch (IOException e) {
        // Download failed; no bitmap is returned.
      } finally {
        buf.release();
      }
    }

    return b;
  }
}
