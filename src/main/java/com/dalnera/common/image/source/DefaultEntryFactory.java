package com.dalnera.common.image.source;

/** Uses the input string as key, alias and label. */
final class DefaultEntryFactory implements EntryFactory {
  /**
   * Every string a request supplies becomes key, alias and label alike.
   */
  @Override
  public final CacheKey create(String input) {
    // The same string feeds the file check, memory cache and job map.
    return new CacheKey(input, input, input);
  }
}
