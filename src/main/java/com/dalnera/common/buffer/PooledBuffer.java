/*
 * A growable byte buffer filled in chunks. Callers read into the 4096-byte scratch array, then
 * appendScratch copies that chunk onto the end of data and advances length. Once frozen is set,
 * further appends throw until release clears it and hands the buffer back to its pool.
 */
package com.dalnera.common.buffer;

public final class PooledBuffer {
    private final BufferPool pool;
    public byte[] data;
    public final byte[] scratch;
    public boolean frozen;
    public int length;

    public PooledBuffer(BufferPool pool, int size) {
        this.pool = pool;
        this.data = new byte[size];
        this.scratch = new byte[4096];
        this.frozen = false;
    }

    public final void appendScratch(int size) {
        if(this.frozen) {
            throw new RuntimeException("The buffer is already frozen");
        } else if(size < 0) {
            throw new IndexOutOfBoundsException("Negative length detected : " + size);
        } else if(size != 0) {
            int length = this.length + size;
            if(length > this.data.length) {
                // The array at least doubles: 1000 bytes holding 900 plus a 300-byte chunk grows
                // to 2000. The grown array stays with the buffer after release.
                int newDataLength = Math.max(this.data.length << 1, length);
                byte[] newData = new byte[newDataLength];
                System.arraycopy(this.data, 0, newData, 0, this.length);
                this.data = newData;
            }

            System.arraycopy(this.scratch, 0, this.data, this.length, size);
            this.length = length;
        }
    }

    public final void release() {
        this.frozen = false;
        this.length = 0;
        this.pool.freeBuffers.add(this);
    }
}
