// Stand-in for Minecraft's network codecs that the mod names.
package net.minecraft.network.codec;

public final class ByteBufCodecs {
    public static final StreamCodec<Integer> VAR_INT = new StreamCodec<>() {};

    private ByteBufCodecs() {}
}
