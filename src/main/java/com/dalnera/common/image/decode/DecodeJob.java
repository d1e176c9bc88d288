package com.dalnera.common.image.decode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalnera.common.image.source.CacheKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One decode shared by every request with the same label; collects their options and listeners.
 */
public final class DecodeJob implements DecodeCallback {
  final ImageLoader loader;
  final CacheKey cacheKey;
  final DecodeState state;
  Bitmap miniBitmap;
  Bitmap fullBitmap;
  public volatile int sequence;
  volatile String miniKey;
  private final Collection<ImageRequest> requests;
  private volatile int progress;
  private Bitmap progressBitmap;
  private volatile int pendingProgress;
  /**
   * Scan count of the last preview handed on; a message carries only the job, so several may find
   * the same newest preview.
   */
  private int deliveredProgress;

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
    // Stored and posted to the handler; progress is reported on the decoder thread but read on the
    // handler side.
    this.pendingProgress = progress;
    this.loader.handler.sendMessage(this.loader.handler.obtainMessage(ImageLoader.MSG_PROGRESS_CHANGE, this));
  }

  @Override
  public final void setResult(Bitmap b, int progress) {
    // Preview bitmap kept so a request joining later gets it at once in addRequest.
    this.progressBitmap = b;
    this.progress = progress;
    this.loader.handler.sendMessage(this.loader.handler.obtainMessage(ImageLoader.MSG_PROGRESSIVE_RESULT, this));
  }

  /**
   * Hands a result message to every request of the job, on the handler's thread.
   */
  final void deliver(int what) {
    if (what == ImageLoader.MSG_PROGRESSIVE_RESULT) {
      if (this.progress == this.deliveredProgress) {
        return;
      }
      this.deliveredProgress = this.progress;
    }
    List<ImageRequest> targets;
    synchronized (this) {
      targets = new ArrayList<ImageRequest>(this.requests);
    }
    for (ImageRequest r : targets) {
      if (what == ImageLoader.MSG_FINAL_RESULT) {
        DecodeListener listener = r.getDecodeListener();
        if (listener != null) {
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
          listener.onProgress(r, this.progress, this.progressBitmap);
        }
      }
    }
  }

  /**
   * Merges a request into the job: flags are ORed, sample size and bounds take the minimum. For
   * example, sample sizes 4 then 2 give 2.
   */
  public static void addRequest(DecodeJob j, ImageRequest r) {
    DecodeState s = j.state;
    // Names swap roles: loadThumbnail sets hasFullImage and highPriority sets hasMiniImage.
    final boolean fullImage = r.loadThumbnail;
    final boolean miniImage = r.highPriority;
    final int scanOffset = r.sampleSize;
    final SizeBounds transform = r.transform;

    s.hasFullImage = s.hasFullImage || fullImage;
    s.hasMiniImage = s.hasMiniImage || miniImage;
    s.minScanOffset = Math.min(scanOffset, s.minScanOffset);

    if (transform != null) {
      // The first request's SizeBounds object is stored and later mutated, so that caller's object
      // changes too.
      if (s.sizeBounds == null) {
        s.sizeBounds = transform;
      } else {
        s.sizeBounds.minHeight = Math.min(s.sizeBounds.minHeight, transform.minHeight);
        s.sizeBounds.minWidth = Math.min(s.sizeBounds.minWidth, transform.minWidth);
      }
    }

    // The last non-empty miniKey wins.
    if (!TextUtils.isEmpty(r.miniKey)) {
      j.miniKey = r.miniKey;
    }

    if (r.getDecodeListener() != null) {
      int pendingProgress = j.pendingProgress;
    }

    ProgressListener progressListener = r.progressListenerRef == null ? null : r.progressListenerRef.get();
    FinishListener finishListener = r.finishListenerRef == null ? null : r.finishListenerRef.get();

    // A progressive preview takes precedence; the mini bitmap is sent only when no preview exists.
    if (progressListener != null && j.progressBitmap != null) {
      progressListener.onProgress(r, j.progress, j.progressBitmap);
    } else if (finishListener != null && j.miniBitmap != null) {
      finishListener.onFinished(r, j.miniBitmap);
    }

    // Requests are added under the job's own monitor, separate from the loader lock.
    synchronized (j) {
      j.requests.add(r);
    }
  }
}
