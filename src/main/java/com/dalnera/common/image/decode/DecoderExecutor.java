/*
 * Shared pool for both decode stages: five core threads, then up to ten queued tasks; only a full
 * queue adds threads, up to 128, and extra idle threads stop after one second.
 */
package com.dalnera.common.image.decode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DecoderExecutor {
  private static final ThreadFactory threadFactory = new DecoderThreadFactory();
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
  static final Executor executor = new ThreadPoolExecutor(
    5, 128, 1, TimeUnit.SECONDS,
    workQueue, threadFactory
  );
}
