package com.dalnera.common.image.decode;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers the loader's result messages, each carrying its DecodeJob, to the job's requests.
 */
final class ResultHandler implements Handler.Callback {
  @Override
  public final boolean handleMessage(Message msg) {
    ((DecodeJob) msg.obj).deliver(msg.what);
    // Returning true stops Handler's own handleMessage from running.
    return true;
  }
}
