/*
 * Stand-in for DataFixerUpper's MapCodec (not served here): blocks only hand theirs back from
 * codec(), so it keeps the factory that builds the block from its properties.
 */
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) {
        this.factory = factory;
    }

    public Function<?, A> factory() {
        return factory;
    }
}
