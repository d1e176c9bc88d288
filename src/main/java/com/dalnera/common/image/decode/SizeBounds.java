package com.dalnera.common.image.decode;

/**
 * Limits for progressive previews: the delay in milliseconds between previews, and the scan count
 * a preview must exceed.
 */
public final class SizeBounds {
  int previewDelayMillis;
  int minScanCount;
}
