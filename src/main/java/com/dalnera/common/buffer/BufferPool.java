/*
 * Hands out byte buffers that start at one fixed size. It reuses buffers returned by
 * PooledBuffer.release before allocating new ones, and the free queue has no size limit.
 */
package com.dalnera.common.buffer;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class BufferPool {
    private int bufferSize;
    ConcurrentLinkedQueue<PooledBuffer> freeBuffers;

    public BufferPool(int bufferSize) {
        this.bufferSize = bufferSize;
        this.freeBuffers = new ConcurrentLinkedQueue<PooledBuffer>();
    }

    public final PooledBuffer acquire() {
        PooledBuffer buffer = this.freeBuffers.poll();
        return buffer == null ? new PooledBuffer(this, this.bufferSize) : buffer;
    }
}
