package com.dalnera.common.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * A list kept in the callback's order. An added item that is the same as one held replaces it.
 */
public final class SortedList<T> {
  private final List<T> items = new ArrayList<T>();
  private final SortedListCallback callback;

  public SortedList(Class<T> type, SortedListCallback callback) {
    this.callback = callback;
  }

  public final int size() {
    return items.size();
  }

  public final T get(int index) {
    return items.get(index);
  }

  /**
   * @return the index the item is held at.
   */
  public final int add(T item) {
    // A same item is replaced where it is held and is never moved, even if it would now compare
    // elsewhere.
    for (int i = 0; i < items.size(); i++) {
      if (callback.areItemsTheSame(items.get(i), item)) {
        items.set(i, item);
        return i;
      }
    }
    // Held items are compared with the new one: an item held that compares below it stays before.
    int low = 0;
    int high = items.size();
    while (low < high) {
      // The unsigned shift keeps the middle index right even if low + high overflows int.
      int middle = (low + high) >>> 1;
      if (callback.compare(items.get(middle), item) < 0) {
        low = middle + 1;
      } else {
        high = middle;
      }
    }
    // Low is the first held item not below the new one, so it goes before equal items: adding 3 to
    // [1, 3, 5] gives index 1.
    items.add(low, item);
    return low;
  }

  public final T removeItemAt(int index) {
    return items.remove(index);
  }
}
