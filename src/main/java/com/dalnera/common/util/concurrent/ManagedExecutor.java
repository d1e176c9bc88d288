package com.dalnera.common.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time, in order, on one daemon thread of its name.
 */
public final class ManagedExecutor extends ThreadPoolExecutor implements ThreadFactory {
  private final String name;

  ManagedExecutor(String name) {
    // One thread and an unbounded queue run tasks one at a time, in submission order.
    super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    this.name = name;
    // The thread is made on the first task, by newThread below.
    setThreadFactory(this);
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread = new Thread(runnable, name);
    // As a daemon thread, it never keeps the process alive.
    thread.setDaemon(true);
    return thread;
  }
}
