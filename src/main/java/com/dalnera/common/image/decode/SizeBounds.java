package com.dalnera.common.image.decode;

/**
 * Limits for progressive previews: minWidth is the delay in milliseconds between previews,
 * minHeight the scan count a preview must exceed.
 */
public final class SizeBounds {
  int minWidth;
  int minHeight;
}
