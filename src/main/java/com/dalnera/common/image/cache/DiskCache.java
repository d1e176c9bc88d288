package com.dalnera.common.image.cache;

import com.dalnera.common.errorreporting.ErrorLogger;
import com.dalnera.common.image.disk.CloseableReference;
import com.dalnera.common.image.disk.ReadableStream;
import com.dalnera.common.util.concurrent.ManagedExecutor;

import java.io.File;
import java.io.IOException;

/**
 * Files named by key in one folder. A null folder is a cache that holds nothing.
 */
public final class DiskCache {
  private final File dir;
  /**
   * For background work only; reads, edits and removals run on the caller's thread.
   */
  final ManagedExecutor executor;

  public DiskCache(File dir, ManagedExecutor executor) {
    this.dir = dir;
    this.executor = executor;
  }

  /**
   * The stream of the entry, or an empty reference when there is none.
   */
  public final CloseableReference<ReadableStream> get(String key) {
    if (dir != null) {
      // The key is used as the file name, so it must be a plain name with no separators.
      File file = new File(dir, key);
      // Folders and missing files count as no entry.
      if (file.isFile()) {
        try {
          return new CloseableReference<ReadableStream>(new FileReadableStream(file));
        } catch (IOException e) {
          // A failed open is logged and treated as a miss.
          ErrorLogger.report("disk_cache_read", e);
        }
      }
    }
    // Callers must check isPresent before get.
    return new CloseableReference<ReadableStream>();
  }

  /**
   * An output for a new entry; empty when the cache cannot write.
   */
  public final OptionalEntry<CacheOutputStream> edit(String key) {
    // The folder is made on the first edit; if it cannot be made, the result is empty.
    if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
      try {
        // The temp file sits in the same folder, so the commit is a rename within one directory.
        return new OptionalEntry<CacheOutputStream>(
            new CacheOutputStream(new File(dir, key + ".tmp"), new File(dir, key)));
      } catch (IOException e) {
        ErrorLogger.report("disk_cache_edit", e);
      }
    }
    return new OptionalEntry<CacheOutputStream>();
  }

  public final void remove(String key) {
    if (dir != null) {
      // Deleting an entry that is not there is ignored.
      new File(dir, key).delete();
    }
  }
}
