/*
 * Groups every request for one cache key into a single decode and fans its results out. addRequest
 * merges each request's options into the shared DecodeState and replays the newest preview.
 * Decoder threads report through setProgress and setResult, and tasks set miniBitmap or
 * fullBitmap, then post a message carrying only the job; deliver reads the job's fields on the
 * handler's thread.
 */
package com.dalnera.common.image.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalnera.common.image.source.CacheKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DecodeJob implements DecodeCallback {
  final ImageLoader loader;
  final CacheKey cacheKey;
  final DecodeState state;
  Bitmap miniBitmap;
  Bitmap fullBitmap;
  /**
   * Dispatch order: dispatchJobs starts the pending job with the highest value first, and submit
   * sets it from the loader's rising or falling counters.
   */
  public volatile int sequence;
  volatile String miniPreview;
  private final Collection<ImageRequest> requests;
  private volatile int scanCount;
  private Bitmap progressBitmap;
  private volatile int pendingProgress;
  /**
   * Scan count of the last preview handed on; a message carries only the job, so several may find
   * the same newest preview.
   */
  private int deliveredScanCount;

  public DecodeJob(ImageLoader loader, CacheKey cacheKey) {
    this.loader = loader;
    this.requests = new ArrayList<ImageRequest>();
    this.state = new DecodeState();
    this.pendingProgress = 0;
    this.sequence = 0;
    this.cacheKey = cacheKey;
  }

  @Override
  public final void setProgress(int progress) {
    // Stored before the message is sent, because the message holds only the job and the value is
    // read from it.
    this.pendingProgress = progress;
    this.loader.handler.sendMessage(this.loader.handler.obtainMessage(ImageLoader.MSG_PROGRESS_CHANGE, this));
  }

  @Override
  public final void setResult(Bitmap b, int scanCount) {
    this.progressBitmap = b;
    this.scanCount = scanCount;
    this.loader.handler.sendMessage(this.loader.handler.obtainMessage(ImageLoader.MSG_PROGRESSIVE_RESULT, this));
  }

  /**
   * Hands a result message to every request of the job, on the handler's thread.
   */
  final void deliver(int what) {
    if (what == ImageLoader.MSG_PROGRESSIVE_RESULT) {
      // Skips stale messages: if scans 2 and 3 both arrive before the handler runs, both messages
      // see scanCount 3, so the first delivers and the second returns here.
      if (this.scanCount == this.deliveredScanCount) {
        return;
      }
      this.deliveredScanCount = this.scanCount;
    }
    List<ImageRequest> targets;
    synchronized (this) {
      // Copied under the job's lock, which addRequest also takes, so listeners run outside it on a
      // stable list.
      targets = new ArrayList<ImageRequest>(this.requests);
    }
    for (ImageRequest r : targets) {
      if (what == ImageLoader.MSG_FINAL_RESULT) {
        DecodeListener listener = r.getDecodeListener();
        if (listener != null) {
          // fullBitmap is null when the fetch and decode failed, and listeners receive that null.
          listener.onDecoded(r, this.fullBitmap);
        }
      } else if (what == ImageLoader.MSG_MINI_RESULT) {
        FinishListener listener = r.finishListenerRef == null ? null : r.finishListenerRef.get();
        if (listener != null) {
          listener.onFinished(r, this.miniBitmap);
        }
      } else if (what == ImageLoader.MSG_PROGRESSIVE_RESULT) {
        ProgressListener listener = r.progressListenerRef == null ? null : r.progressListenerRef.get();
        if (listener != null) {
          listener.onProgress(r, this.scanCount, this.progressBitmap);
        }
      }
    }
  }

  public static void addRequest(DecodeJob j, ImageRequest r) {
    DecodeState s = j.state;
    s.forceReload = s.forceReload || r.forceReload;
    s.reportProgress = s.reportProgress || r.reportProgress;
    // Smallest sample size wins: requests for 4 and 2 decode at 2, which getCached still returns
    // to the request allowing 4.
    s.minSampleSize = Math.min(r.sampleSize, s.minSampleSize);

    if (r.sizeBounds != null) {
      if (s.sizeBounds == null) {
        s.sizeBounds = r.sizeBounds;
      } else {
        // Lowest values win, so the most eager request sets how early and how often previews
        // appear.
        s.sizeBounds.minScanCount = Math.min(s.sizeBounds.minScanCount, r.sizeBounds.minScanCount);
        s.sizeBounds.previewDelayMillis = Math.min(s.sizeBounds.previewDelayMillis, r.sizeBounds.previewDelayMillis);
      }
    }

    // The last non-empty miniPreview wins.
    if (!TextUtils.isEmpty(r.miniPreview)) {
      j.miniPreview = r.miniPreview;
    }

    ProgressListener progressListener = r.progressListenerRef == null ? null : r.progressListenerRef.get();
    FinishListener finishListener = r.finishListenerRef == null ? null : r.finishListenerRef.get();

    // A request joining a running job gets the newest progressive preview at once, or else the
    // mini preview, on the submitting thread.
    if (progressListener != null && j.progressBitmap != null) {
      progressListener.onProgress(r, j.scanCount, j.progressBitmap);
    } else if (finishListener != null && j.miniBitmap != null) {
      finishListener.onFinished(r, j.miniBitmap);
    }

    synchronized (j) {
      j.requests.add(r);
    }
  }
}
