package com.dalnera.common.image.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dalnera.common.buffer.BufferPool;
import com.dalnera.common.image.source.CacheKey;
import com.dalnera.common.image.source.EntryFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads, decodes and caches images.
 */
public class ImageLoader {
  private static ImageLoader instance;

  public BitmapCache memoryCache;
  Context context;
  LoaderContext loaderContext;

  Handler handler;
  String cacheName;

  /**
   * Message codes for the handler; each message carries the DecodeJob as its object.
   */
  static final int MSG_PROGRESS_CHANGE = 2;
  static final int MSG_PROGRESSIVE_RESULT = 4;
  static final int MSG_FINAL_RESULT = 1;
  static final int MSG_MINI_RESULT = 5;
  /**
   * Increasing sequence for highPriority requests; higher sequences run first.
   */
  public AtomicInteger sequence;
  /**
   * Decreasing sequence for all other requests.
   */
  public AtomicInteger negativeSequence;

  /**
   * Both running sets and both queues are accessed only under lock in the code shown.
   */
  Set<DecodeJob> runningJobs;
  Set<DecodeJob> runningFinalJobs;
  /**
   * Jobs waiting for the first decode stage.
   */
  public LinkedList<DecodeJob> pendingQueue;
  /**
   * Jobs waiting for the full decode.
   */
  LinkedList<DecodeJob> pendingFinalQueue;
  /**
   * Scheduled jobs by cache key label.
   */
  public Map<String, DecodeJob> jobsByKey;

  int previewProgressLimit;
  int miniPreviewBlurRadius;
  public Object lock;
  public EntryFactory keyFactory;

  /**
   * Makes the shared loader; results are delivered on the main thread.
   */
  public ImageLoader(Context context, String cacheName) {
    this.context = context;
    this.cacheName = cacheName;
    this.memoryCache = new BitmapCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    this.loaderContext = new LoaderContext(this, new BufferPool(64 * 1024));
    this.handler = new Handler(Looper.getMainLooper(), new ResultHandler());
    this.sequence = new AtomicInteger();
    this.negativeSequence = new AtomicInteger();
    this.runningJobs = new HashSet<DecodeJob>();
    this.runningFinalJobs = new HashSet<DecodeJob>();
    this.pendingQueue = new LinkedList<DecodeJob>();
    this.pendingFinalQueue = new LinkedList<DecodeJob>();
    this.jobsByKey = new HashMap<String, DecodeJob>();
    this.lock = new Object();
    this.keyFactory = CacheKey.FACTORY;
    // No progressive preview is made past 80% of a download.
    this.previewProgressLimit = 80;
    // Blur radius of mini previews.
    this.miniPreviewBlurRadius = 4;
    instance = this;
  }

  public static ImageLoader getInstance() {
    return instance;
  }

  /**
   * Any cached bitmap decoded at this sample size or finer counts as a hit; returns false only on
   * a miss.
   */
  public final boolean tryDeliverFromMemory(ImageRequest request) {
    Bitmap b = memoryCache.getCached(request.cacheKey.label, request.sampleSize);
    if (b == null) {
      return false;
    }
    DecodeListener decodeListener = request.getDecodeListener();
    if (decodeListener != null) {
      // With no live listener the hit is still reported, so the request is dropped.
      decodeListener.onDecoded(request, b);
    }

    return true;
  }

  /**
   * Starts pending jobs, at most four per stage, highest sequence first.
   */
  public final void dispatchJobs() {
    DecodeJob j;
    synchronized (lock) {
      // The full stage is filled first, so jobs past the first stage start before new ones.
      while (runningFinalJobs.size() < 4 && !pendingFinalQueue.isEmpty()) {
        j = null;
        // Linear scan for the highest sequence; on ties the earliest in the list wins.
        for (DecodeJob j2 : pendingFinalQueue) {
          if (j == null || j2.sequence > j.sequence) {
            j = j2;
          }
        }
        pendingFinalQueue.remove(j);
        runningFinalJobs.add(j);
        // Started while holding lock; a task needing lock waits until this returns.
        DecoderExecutor.executor.execute(new FullDecodeTask(j));
      }

      while (runningJobs.size() < 4 && !pendingQueue.isEmpty()) {
        j = null;
        for (DecodeJob j2 : pendingQueue) {
          if (j == null || j2.sequence > j.sequence) {
            j = j2;
          }
        }
        pendingQueue.remove(j);
        runningJobs.add(j);
        DecoderExecutor.executor.execute(new MiniDecodeTask(j));
      }
    }
  }
}
