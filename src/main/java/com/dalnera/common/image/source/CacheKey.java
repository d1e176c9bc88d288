package com.dalnera.common.image.source;

/**
 * Immutable cache key
 */
public final class CacheKey {
  /**
   * The source of the image. Keys starting with "file:/" are not downloaded.
   */
  public final String key;
  /**
   * An alias for the key.
   */
  public final String alias;
  /**
   * Always null.
   */
  public final String fallbackKey;
  /**
   * The key used for the memory cache and for pending decode jobs.
   */
  public final String label;

  /**
   * Shared default factory; it keeps no state, so one instance serves all callers.
   */
  public static final EntryFactory FACTORY = new DefaultEntryFactory();

  /**
   * @param key the primary value of the key.
   * @param alias the alias string for the primary key.
   * @param label the key for the memory cache and pending decode jobs.
   */
  public CacheKey(String key, String alias, String label) {
    // Keys holding the same label share one decode job and one memory cache entry, even when key
    // differs.
    this.key = key;
    this.alias = alias;
    // Never taken from the arguments.
    this.fallbackKey = null;
    this.label = label;
  }
}
