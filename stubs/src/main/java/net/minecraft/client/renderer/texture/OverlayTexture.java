// Stand-in for Minecraft's overlay texture coordinates (white flash / hurt tint).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private static final int V_HURT = 3, V_NORMAL = 10;
    public static final int NO_OVERLAY = pack(0, false);

    private OverlayTexture() {}

    public static int u(float whiteAmount) {
        return (int) (whiteAmount * 15.0f);
    }

    public static int pack(int u, boolean hurt) {
        return u | (hurt ? V_HURT : V_NORMAL) << 16;
    }
}
