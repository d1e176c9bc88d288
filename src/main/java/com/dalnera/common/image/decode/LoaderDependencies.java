/*
 * What StreamDecoder needs from the loader: memory cache, disk cache and pooled buffers.
 */
package com.dalnera.common.image.decode;

import com.dalnera.common.buffer.BufferPool;
import com.dalnera.common.image.cache.DiskCache;

interface LoaderDependencies {
  BitmapCache getMemoryCache();
  DiskCache getDiskCache();
  BufferPool getBufferPool();
}
