/*
 * Defines fixed UV rectangles in a square model texture atlas, each as {u0, v0, u1, v1} fractions,
 * and splits the HAIR rectangle into sixteen equal vertical strips on request.
 */
package net.midemex.dxd.client.smooth;

/**
 * Fixed regions of the model texture atlas.  Each region is a UV rect
 * {u0, v0, u1, v1} given as fractions of the atlas.
 */
public final class Atlas {

    /**
     * At SIZE 1024, a fraction converts to a pixel offset by multiplying, so SKIN's u range of
     * 0.5–0.625 covers 512–640.
     */
    public static final int SIZE = 1024;

    private Atlas() {}

    public static final float[] HEAD    = {0.0f, 0.0f, 0.5f, 0.25f};
    public static final float[] HAIRCAP = {0.0f, 0.25f, 0.5f, 0.5f};
    public static final float[] SKIN    = {0.5f, 0.0f, 0.625f, 0.25f};
    public static final float[] BLOUSE  = {0.625f, 0.0f, 0.75f, 0.25f};
    public static final float[] SKIRT   = {0.75f, 0.0f, 1.0f, 0.25f};
    public static final float[] CORSET  = {0.5f, 0.25f, 0.625f, 0.375f};
    public static final float[] SOCK    = {0.625f, 0.25f, 0.75f, 0.375f};
    public static final float[] SHOE    = {0.75f, 0.25f, 0.875f, 0.375f};
    public static final float[] RIBBON  = {0.875f, 0.25f, 1.0f, 0.3125f};
    public static final float[] SLEEVE  = {0.875f, 0.3125f, 1.0f, 0.375f};
    public static final float[] HAIR    = {0.0f, 0.5f, 0.5f, 0.75f};
    public static final float[] WING    = {0.5f, 0.5f, 0.75f, 0.75f};
    public static final float[] FEATHER = {0.75f, 0.5f, 1.0f, 0.75f};
    public static final float[] ARMOR   = {0.0f, 0.75f, 0.25f, 0.875f};
    public static final float[] FUR     = {0.0f, 0.875f, 0.25f, 1.0f};
    public static final float[] CAPE    = {0.25f, 0.75f, 0.5f, 1.0f};
    public static final float[] JACKET  = {0.5f, 0.75f, 0.75f, 1.0f};
    public static final float[] BONE    = {0.75f, 0.75f, 1.0f, 1.0f};

    /** One of 16 equal-width vertical strands of the HAIR region. */
    public static float[] strand(int i) {
        float w = (HAIR[2] - HAIR[0]) / 16f;
        // Each strip is 0.5 / 16 = 0.03125 wide, and i is wrapped modulo 16, so strand(3) gives
        // {0.09375, 0.5, 0.125, 0.75} and strand(19) gives the same rectangle.
        float u0 = HAIR[0] + (i % 16) * w;
        return new float[]{u0, HAIR[1], u0 + w, HAIR[3]};
    }
}
