/*
 * Mutable settings that the ImageRequest constructor copies; defaults are sample size 1 and all
 * flags false. Listeners are held as weak references, so a request does not keep them reachable.
 */
package com.dalnera.common.image.decode;

import java.lang.ref.WeakReference;

public final class ImageRequestBuilder {
  final com.dalnera.common.image.source.CacheKey cacheKey;
  public String miniPreview;
  public SizeBounds sizeBounds;
  public boolean reportProgress = false;
  public boolean highPriority = false;
  public boolean forceReload = false;
  public int sampleSize = 1;
  public WeakReference<DecodeListener> decodeListenerRef;
  public WeakReference<ProgressListener> progressListenerRef;
  public WeakReference<FinishListener> finishListenerRef;
  Object extra;

  public ImageRequestBuilder(com.dalnera.common.image.source.CacheKey key) {
    this.cacheKey = key;
  }
}
