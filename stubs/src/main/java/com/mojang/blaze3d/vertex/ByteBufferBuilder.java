/*
 * Stand-in for Mojang's ByteBufferBuilder: the memory a buffer source writes into; the host's
 * buffers record vertices instead, so it only marks when that memory is freed.
 */
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    private boolean closed;

    public ByteBufferBuilder(int capacity) {
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
