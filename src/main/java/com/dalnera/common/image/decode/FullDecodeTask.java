/*
 * Runs the download-and-decode stage for a job on a decoder thread, stores the bitmap, null on
 * failure, in the job, frees its slot and posts the final result.
 */
package com.dalnera.common.image.decode;

final class FullDecodeTask implements Runnable {
  final DecodeJob job;

  FullDecodeTask(DecodeJob job) {
    this.job = job;
  }

  @Override
  public final void run() {

    // Download and decode the full image
    job.fullBitmap = new StreamDecoder(job.loader.loaderContext, job, job.cacheKey,
        Integer.toHexString(job.cacheKey.label.hashCode()), job.state, job.loader.previewProgressLimit
    ).decode();

    // Frees the job's key and slot under the loader lock, then dispatches waiting jobs.
    synchronized (job.loader.lock) {
      job.loader.jobsByKey.remove(job.cacheKey.label);
      job.loader.runningFinalJobs.remove(job);
      job.loader.dispatchJobs();
    }
    job.loader.handler.sendMessage(job.loader.handler.obtainMessage(ImageLoader.MSG_FINAL_RESULT, job));
  }
}
