package com.dalnera.common.image.disk;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of cached bytes.
 */
public interface ReadableStream extends Closeable {
  /**
   * Reads into buffer; returns the count read, or -1 at the end.
   */
  int read(byte[] buffer) throws IOException;
}
