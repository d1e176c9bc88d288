package com.dalnera.common.util.io;

import com.dalnera.common.errorreporting.ErrorLogger;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
  private Closeables() {
  }

  /**
   * Closes quietly: a failure to close is logged, not thrown.
   */
  public static void close(Closeable closeable) {
    try {
      // A null closeable throws NullPointerException; only IOException is caught.
      closeable.close();
    } catch (IOException e) {
      ErrorLogger.report("close_failed", e);
    }
  }
}
