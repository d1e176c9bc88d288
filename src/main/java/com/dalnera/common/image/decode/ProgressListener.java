package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

/**
 * Called immediately in addRequest if the job already has a preview.
 */
public interface ProgressListener {
  /**
   * Called with a partially decoded bitmap of a progressive image and the number of scans in it.
   */
  void onProgress(ImageRequest request, int scanCount, Bitmap b);
}
