package com.dalnera.common.image.disk;

/**
 * Holds a value that may be absent; the no-argument constructor makes an empty one.
 */
public class CloseableReference<T> {
  private final T value;

  public CloseableReference() {
    this(null);
  }

  public CloseableReference(T value) {
    this.value = value;
  }

  public final boolean isPresent() {
    // A null value passed in also reads as absent.
    return value != null;
  }

  public final T get() {
    return value;
  }
}
