/*
 * Decoder-thread hooks for download progress and for partial bitmaps with their scan counts.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

interface DecodeCallback {
  /**
   * Progress change from 0 to 100.
   */
  void setProgress(int progress);

  void setResult(Bitmap b, int scanCount);
}
