/*
 * Makes the decoder pool's threads as PriorityThreads at background priority.
 */
package com.dalnera.common.image.decode;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import com.dalnera.common.util.concurrent.PriorityThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class DecoderThreadFactory implements ThreadFactory {
  private final AtomicInteger threadCount = new AtomicInteger(1);

  @Override
  public final Thread newThread(Runnable r) {
    // The counter starts at 1 and is atomic, so threads are named #1, #2 and on, without repeats
    // even when created concurrently.
    return new PriorityThread(r, "ImgDecoderExecutor #" + this.threadCount.getAndIncrement(), THREAD_PRIORITY_BACKGROUND);
  }
}
