// Stand-in for Minecraft's network codec; the stand-in host has no network, so nothing encodes through it.
package net.minecraft.network.codec;

public interface StreamCodec<T> {
}
