/*
 * Options merged from a job's requests. minSampleSize starts at Integer.MAX_VALUE, meaning unset,
 * so the first Math.min in addRequest adopts the request's value, and getSampleSize maps unset to
 * 1.
 */
package com.dalnera.common.image.decode;

final class DecodeState {
  volatile int minSampleSize;
  volatile boolean forceReload;
  volatile boolean reportProgress;
  volatile SizeBounds sizeBounds;

  DecodeState() {
    this.forceReload = false;
    this.reportProgress = false;
    this.minSampleSize = Integer.MAX_VALUE;
    this.sizeBounds = null;
  }

  /**
   * Returns {@link #minSampleSize}, or 1 if no request set it.
   */
  public final int getSampleSize() {
    int l = this.minSampleSize;
    if (l == Integer.MAX_VALUE) {
      l = 1;
    }
    return l;
  }
}
