package com.dalnera.common.image.source;

/**
 * Abstract resource fetcher. Image downloads open their streams through the static instance.
 */
public abstract class ResourceProvider {
  /**
   * Set before any download runs; StreamDecoder opens every non-file stream through this field
   * without a null check.
   */
  public static ResourceProvider instance;

  /**
   * Opens the stream entry that downloads the image at uri.
   */
  public abstract StreamEntry open(String uri);

}
