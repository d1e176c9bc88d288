package com.dalnera.common.image.source;

import java.io.Closeable;
import java.io.InputStream;

/** An {@link java.io.InputStream} source that can be closed. */
public interface StreamEntry extends Closeable {
  /**
   * Returns the input stream that reads the bytes of this entry.
   */
  InputStream openStream();

  /** Returns the length of the entry. */
  long getLength();
}
