/*
 * Reads one cache file for DiskCache.get; each call passes straight to a FileInputStream.
 */
package com.dalnera.common.image.cache;

import com.dalnera.common.image.disk.ReadableStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads one cached file.
 */
final class FileReadableStream implements ReadableStream {
  private final FileInputStream in;

  FileReadableStream(File file) throws IOException {
    // The file opens here, so a failure to open throws before DiskCache.get returns a stream.
    this.in = new FileInputStream(file);
  }

  @Override
  public final int read(byte[] buffer) throws IOException {
    return in.read(buffer);
  }

  @Override
  public final void close() throws IOException {
    in.close();
  }
}
