package com.dalnera.common.util.concurrent;

/**
 * Builds a serial executor running on one thread of the given name.
 */
public final class ExecutorBuilder {
  public String name;

  private ExecutorBuilder() {
  }

  public static ExecutorBuilder create() {
    return new ExecutorBuilder();
  }

  /**
   * name must be set first; a null name throws when the first task is submitted.
   */
  public final ManagedExecutor build() {
    return new ManagedExecutor(name);
  }
}
