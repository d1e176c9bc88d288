package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

/**
 * Receives only bitmaps delivered from the memory cache in the code shown.
 */
public interface DecodeListener {
  /**
   * Called with the decoded bitmap.
   */
  void onDecoded(ImageRequest request, Bitmap b);
}
