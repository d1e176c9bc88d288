package com.dalnera.common.image.decode;

import android.text.TextUtils;

/**
 * First stage: tries the caches, then a mini preview, and hands misses to the full decode stage.
 */
final class MiniDecodeTask implements Runnable {
  final DecodeJob job;

  MiniDecodeTask(DecodeJob job) {
    this.job = job;
  }

  @Override
  public final void run() {
    // Trying to fetch a bitmap
    job.fullBitmap = new ImageFetcher(job.loader.loaderContext, job.cacheKey, Integer.toHexString(job.cacheKey.label.hashCode()), job.state).fetchBitmap();

    if (job.fullBitmap == null) {
      // Not found: deliver the mini preview if there is one, then queue the full decode.

      if (!TextUtils.isEmpty(job.miniPreview)) {
        // Loaded only if some request set a non-empty miniPreview.
        job.miniBitmap = new MiniPreviewLoader(
          job.loader.context, job.loader.loaderContext,
          job.cacheKey.label + "_mini",
          job.miniPreview, job.loader.miniPreviewBlurRadius
        ).loadBitmap();
        if (job.miniBitmap != null) {
          job.loader.handler.sendMessage(job.loader.handler.obtainMessage(ImageLoader.MSG_MINI_RESULT, job));
        }
      }

      // Moving to pendingFinalQueue under the lock keeps the job in jobsByKey, so new requests
      // still join it.
      synchronized (job.loader.lock) {
        job.loader.runningJobs.remove(job);
        job.loader.pendingFinalQueue.add(job);
        job.loader.dispatchJobs();
      }
    } else {
      // Found: the job is removed from jobsByKey before delivery, so later requests start a fresh
      // job or hit memory.
      synchronized (job.loader.lock) {
        job.loader.jobsByKey.remove(job.cacheKey.label);
        job.loader.runningJobs.remove(job);
        job.loader.dispatchJobs();
      }
      // Sent after the lock is released so the handler never waits on it.
      job.loader.handler.sendMessage(job.loader.handler.obtainMessage(ImageLoader.MSG_FINAL_RESULT, job));
    }
  }
}
