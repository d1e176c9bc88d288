package com.dalnera.common.errorreporting;

import android.util.Log;

public final class ErrorLogger {
  private ErrorLogger() {
  }

  /**
   * Logs a handled error under its category.
   */
  public static void report(String category, Throwable error) {
    // All reports share one tag; the category becomes the message.
    Log.e("ErrorLogger", category, error);
  }
}
