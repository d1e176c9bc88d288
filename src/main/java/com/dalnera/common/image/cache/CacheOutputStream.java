package com.dalnera.common.image.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a cache entry to a temporary file; commit() puts it in place under its key.
 */
public final class CacheOutputStream {
  private final File temp;
  private final File target;
  private final FileOutputStream out;

  CacheOutputStream(File temp, File target) throws IOException {
    this.temp = temp;
    this.target = target;
    // Opening creates the temp file or empties one left over from an earlier write.
    this.out = new FileOutputStream(temp);
  }

  public final void write(byte[] data, int offset, int length) throws IOException {
    out.write(data, offset, length);
  }

  public final void commit() throws IOException {
    // The stream is closed before the rename so that every byte is in the file first.
    out.close();
    // Readers see only the target, so an entry appears whole or not at all.
    if (!temp.renameTo(target)) {
      temp.delete();
      throw new IOException("Cannot commit " + target);
    }
  }

  /** Drops an entry that could not be written. */
  public final void abort() throws IOException {
    // The temp file is deleted after the close, so nothing partial is left.
    out.close();
    temp.delete();
  }
}
