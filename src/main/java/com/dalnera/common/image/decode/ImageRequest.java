package com.dalnera.common.image.decode;

import com.dalnera.common.image.source.CacheKey;

import java.lang.ref.WeakReference;

public final class ImageRequest {
  public final CacheKey cacheKey;
  final boolean reportProgress;
  final String miniPreview;
  public final boolean highPriority;
  public final boolean forceReload;
  final int sampleSize;
  private final WeakReference<DecodeListener> decodeListenerRef;
  final WeakReference<ProgressListener> progressListenerRef;
  final WeakReference<FinishListener> finishListenerRef;
  private final Object extra;
  final SizeBounds sizeBounds;

  public ImageRequest(ImageRequestBuilder builder) {
    this.cacheKey = builder.cacheKey;
    this.decodeListenerRef = builder.decodeListenerRef;
    this.progressListenerRef = builder.progressListenerRef;
    this.finishListenerRef = builder.finishListenerRef;
    this.miniPreview = builder.miniPreview;
    this.reportProgress = builder.reportProgress;
    this.highPriority = builder.highPriority;
    this.forceReload = builder.forceReload;
    this.sampleSize = builder.sampleSize;
    this.extra = builder.extra;
    this.sizeBounds = builder.sizeBounds;
  }

  /**
   * Null when no listener was set or it has been collected.
   */
  final DecodeListener getDecodeListener() {
    return decodeListenerRef == null ? null : decodeListenerRef.get();
  }

  /**
   * Delivers from memory when possible, otherwise joins or creates the single job for this label.
   */
  public final void submit() {
    final ImageLoader loader = ImageLoader.getInstance();

    // A forced reload evicts the cached bitmap, so the memory check below misses and a decode
    // is queued.
    if (forceReload) {
      // Drop the bitmap from the memory cache so that it is loaded again
      loader.memoryCache.lruCache.remove(cacheKey.label);
    }

    // First check runs without the lock to keep cache hits cheap.
    if (!loader.tryDeliverFromMemory(this)) {
      synchronized (loader.lock) {
        // Label is the dedup key; a second request for the same label joins the existing job.
        DecodeJob job = loader.jobsByKey.get(cacheKey.label);
        if (job != null) {
          DecodeJob.addRequest(job, this);
          // A highPriority request bumps the shared job ahead of everything queued before it.
          if (highPriority) {
            job.sequence = loader.sequence.incrementAndGet();
          }
        } else {
          // Checked again under the lock: a job may have finished and cached the bitmap between
          // the first check and taking the lock.
          if (loader.tryDeliverFromMemory(this)) {
            return;
          }
          job = new DecodeJob(loader, cacheKey);
          DecodeJob.addRequest(job, this);
          loader.jobsByKey.put(cacheKey.label, job);
          if (highPriority) {
            // Positive and rising, so newer highPriority jobs outrank all others.
            job.sequence = loader.sequence.incrementAndGet();
          } else {
            // Negative and falling, so older ordinary jobs run first and all run after highPriority
            // jobs.
            job.sequence = loader.negativeSequence.decrementAndGet();
          }
          loader.pendingQueue.add(job);
        }
        loader.dispatchJobs();
      }
    }
  }
}
