package com.dalnera.common.image.decode;

final class DecodeState {
  /**
   * Written by addRequest as the minimum of request sample sizes; used as decode sample size.
   */
  volatile int minScanOffset;
  volatile boolean hasFullImage;
  volatile boolean hasMiniImage;
  volatile SizeBounds sizeBounds;

  DecodeState() {
    this.hasFullImage = false;
    this.hasMiniImage = false;
    // MAX_VALUE marks "unset" so the first request's sample size always wins the min.
    this.minScanOffset = Integer.MAX_VALUE;
    this.sizeBounds = null;
  }

  /**
   * Returns {@link #minScanOffset}, or 1 if no request set it.
   */
  public final int getScanCount() {
    int l = this.minScanOffset;
    if (l == Integer.MAX_VALUE) {
      l = 1;
    }
    return l;
  }
}
