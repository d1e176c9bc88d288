package com.dalnera.common.util.concurrent;

import android.os.Process;

/**
 * A named thread that takes the given process priority when it runs.
 */
public final class PriorityThread extends Thread {
  private final int priority;

  public PriorityThread(Runnable runnable, String name, int priority) {
    super(runnable, name);
    this.priority = priority;
  }

  @Override
  public final void run() {
    // With no thread id, this sets the calling thread's priority, so it must run here, not in the
    // constructor.
    Process.setThreadPriority(priority);
    super.run();
  }
}
