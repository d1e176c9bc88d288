/*
 * Checks appends to a pooled buffer: growth to at least double, errors on negative or frozen
 * appends, and a released buffer coming back from its pool emptied.
 */
package com.dalnera.common.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PooledBufferTest {
  @Test
  public void growsAtLeastDoubleAndRefusesFrozenOrNegativeAppends() {
    BufferPool pool = new BufferPool(4096);
    PooledBuffer buffer = pool.acquire();
    buffer.scratch[0] = 7;
    buffer.appendScratch(4096);
    // 4096 + 100 = 4196 bytes overflow the 4096-byte array, so data grows to 8192, and the second
    // append copies scratch[0] to offset 4096.
    buffer.appendScratch(100);
    assertEquals(8192, buffer.data.length);
    assertEquals(4196, buffer.length);
    assertEquals(7, buffer.data[4096]);
    try {
      buffer.appendScratch(-1);
      fail();
    } catch (IndexOutOfBoundsException expected) {
    }
    buffer.frozen = true;
    try {
      buffer.appendScratch(1);
      fail();
    } catch (RuntimeException expected) {
    }
    buffer.release();
    PooledBuffer again = pool.acquire();
    assertSame(buffer, again);
    assertEquals(0, again.length);
    // This append would throw if frozen were still set, so release or acquire must clear it.
    again.appendScratch(1);
  }
}
