package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

/**
 * Called immediately in addRequest if the job already has a mini bitmap.
 */
public interface FinishListener {
  /**
   * Called with the mini preview bitmap.
   */
  void onFinished(ImageRequest request, Bitmap b);
}
