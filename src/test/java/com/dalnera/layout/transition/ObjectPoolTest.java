/*
 * Checks ObjectPool: acquire on an empty pool gives null, released objects come back most recent
 * first, releasing an object already pooled throws IllegalStateException, and release returns
 * false once a hundred objects are held.
 */
package com.dalnera.layout.transition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ObjectPoolTest {
    @Test
    public void handsOutTheLastReleasedRefusesDoublesAndKeepsAtMostAHundred() {
        ObjectPool<Object> pool = new ObjectPool<>();
        assertNull(pool.acquire());
        Object first = new Object();
        Object second = new Object();
        pool.release(first);
        pool.release(second);
        try {
            pool.release(first);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        // The two acquires emptied the pool, so these hundred releases fill it exactly to its
        // limit and the next one is refused.
        for (int i = 0; i < 100; i++) {
            assertTrue(pool.release(new Object()));
        }
        assertFalse(pool.release(new Object()));
    }
}
