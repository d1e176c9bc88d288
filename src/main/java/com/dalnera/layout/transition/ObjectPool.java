/*
 * Fixed-capacity LIFO pool of up to 100 objects backed by an array: acquire pops the most recently
 * released object, or returns null when the pool is empty, and release pushes one.
 */
package com.dalnera.layout.transition;

import android.support.v4.util.Pools;

public class ObjectPool<T> implements Pools.Pool<T> {
    final private Object[] items = new Object[100];
    protected int size;

    @Override
    public T acquire() {
        Object acquired = null;
        if (size > 0) {
            final int lastIndex = size - 1;
            acquired = items[lastIndex];
            items[lastIndex] = null;
            size--;
        }

        return (T) acquired;
    }

    @Override
    public boolean release(T obj) {
        boolean released = false;

        boolean contained = false;
        // Identity check over the stored items; releasing the same object twice throws.
        for (int i = 0; i < size; i++) {
            if (items[i] == obj) {
                contained = true;
                break;
            }
        }
        if (contained) {
            throw new IllegalStateException("Already in the pool!");
        }

        // A full pool drops the object and returns false.
        if (size < items.length) {
            items[size] = obj;
            size++;
            released = true;
        }

        return released;
    }
}
