package com.dalnera.common.image.source;

/**
 * Creates a cache key from an input string.
 */
public interface EntryFactory {
  /**
   * Creates a CacheKey from the input string.
   *
   * @param input string input for key construction.
   * @see CacheKey
   */
  CacheKey create(String input);
}
