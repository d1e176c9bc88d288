/*
 * Gives decoders the loader's memory cache, a buffer pool and a disk cache built on first use.
 */
package com.dalnera.common.image.decode;

import android.content.Context;

import com.dalnera.common.buffer.BufferPool;
import com.dalnera.common.image.cache.DiskCache;
import com.dalnera.common.util.concurrent.ExecutorBuilder;
import com.dalnera.common.util.concurrent.ManagedExecutor;

import java.io.File;

final class LoaderContext implements LoaderDependencies {
  private BufferPool bufferPool;
  private volatile DiskCache diskCache;
  ImageLoader loader;

  LoaderContext(ImageLoader loader, BufferPool bufferPool) {
    this.loader = loader;
    this.bufferPool = bufferPool;
  }

  @Override
  public final DiskCache getDiskCache() {
    // Unsynchronized fast path on the volatile field; buildDiskCache is synchronized and checks
    // again, so concurrent first calls build one DiskCache.
    if (diskCache == null) {
      buildDiskCache();
    }
    return diskCache;
  }

  private synchronized void buildDiskCache() {
    if (diskCache != null) {
      return;
    }
    Context context = loader.context;
    String name = loader.cacheName;
    File rootDirectory = context.getCacheDir();
    // Null when the app has no cache directory or no cache name was given; DiskCache receives it
    // as is.
    File cacheDir = rootDirectory == null || name == null ? null : new File(rootDirectory, name);
    ExecutorBuilder builder = ExecutorBuilder.create();
    // The disk cache's executor is named after ImageLoader.
    builder.name = ImageLoader.class.getName();
    ManagedExecutor executor = builder.build();
    diskCache = new DiskCache(cacheDir, executor);
  }

  @Override
  public final BitmapCache getMemoryCache() {
    return loader.memoryCache;
  }

  @Override
  public final BufferPool getBufferPool() {
    return bufferPool;
  }
}
