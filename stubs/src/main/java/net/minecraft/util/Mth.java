// Stand-in for Minecraft's math helpers (interpolation and angle wrapping).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    // into [-180, 180)
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }

    public static float lerp(float pt, float a, float b) {
        return a + pt * (b - a);
    }

    // the short way round
    public static float rotLerp(float pt, float a, float b) {
        return a + pt * wrapDegrees(b - a);
    }
}
