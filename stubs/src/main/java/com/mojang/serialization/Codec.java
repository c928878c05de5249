// Stand-in for DataFixerUpper's codec: the mod only names INT and fieldOf.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {};

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
