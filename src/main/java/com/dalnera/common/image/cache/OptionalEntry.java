package com.dalnera.common.image.cache;

import com.dalnera.common.image.disk.CloseableReference;

/**
 * A disk cache entry that may be absent.
 */
public final class OptionalEntry<T> extends CloseableReference<T> {
  /**
   * Empty: isPresent is false and get returns null.
   */
  public OptionalEntry() {
    super();
  }

  public OptionalEntry(T value) {
    super(value);
  }
}
