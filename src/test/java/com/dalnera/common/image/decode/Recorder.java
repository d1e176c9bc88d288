/*
 * Collects what a request's listeners receive, in arrival order: each onDecoded bitmap, which may
 * be null, the scan count of each onProgress call, and each onFinished bitmap, which the tests
 * read as mini previews.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Records what the loader delivers to a request's listeners. */
public final class Recorder implements DecodeListener, ProgressListener, FinishListener {
  public final List<Bitmap> decoded = new ArrayList<>();
  public final List<Integer> scans = new ArrayList<>();
  public final List<Bitmap> minis = new ArrayList<>();

  @Override
  public void onDecoded(ImageRequest request, Bitmap b) {
    decoded.add(b);
  }

  @Override
  public void onProgress(ImageRequest request, int scanCount, Bitmap b) {
    scans.add(scanCount);
  }

  @Override
  public void onFinished(ImageRequest request, Bitmap b) {
    minis.add(b);
  }
}
