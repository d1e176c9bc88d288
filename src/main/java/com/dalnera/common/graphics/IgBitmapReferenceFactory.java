package com.dalnera.common.graphics;

import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.Arrays;

/**
 * Makes purgeable bitmap references, which only SDKs before Lollipop support.
 */
public final class IgBitmapReferenceFactory {
  private IgBitmapReferenceFactory() {
  }

  public static boolean isSupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * @return a reference to the first length bytes, or null when they do not decode.
   */
  public static IgBitmapReference create(byte[] data, int length, BitmapFactory.Options options) {
    // The copy keeps only length bytes and belongs to the reference, so the caller may reuse data.
    IgBitmapReference reference = new IgBitmapReference(Arrays.copyOf(data, length), options);
    // The first decode tests the bytes; its bitmap stays held strongly.
    return reference.getOrCreateBitmap() == null ? null : reference;
  }
}
