package com.dalnera.common.collections;

/**
 * Orders the items of a SortedList and tells which ones are the same.
 */
public abstract class SortedListCallback {
  /**
   * Negative when o1 sorts first; SortedList passes the held item as o1.
   */
  public abstract int compare(Object o1, Object o2);

  /**
   * SortedList checks this before compare when adding.
   */
  public abstract boolean areItemsTheSame(Object o1, Object o2);

  public abstract boolean areContentsTheSame(Object o1, Object o2);
}
