/*
 * Holds an immutable record of appearance parameters per character, along with a fixed table that
 * looks them up by lowercase name.
 */
package net.midemex.dxd.client.smooth;

import java.util.Map;

/**
 * Appearance parameters of the characters that use the smooth model, keyed
 * by character name.
 */
public record Look(
        boolean male,
        int hair,
        float hairLen,
        int outfit,
        int wings,
        float wingScale,
        boolean ears,
        boolean tail,
        boolean cape,
        boolean gauntlet,
        boolean ahoge,
        boolean veil,
        float height
) {
    /**
     * Map.of builds an unmodifiable map, so entries cannot be added at runtime, and a duplicate
     * key would throw when the class initialises. Looking up a name that is absent returns null.
     */
    public static final Map<String, Look> ALL = Map.of(
            "issei",   new Look(true,  2, 0.0f, 1, 0, 1.0f, false, false, false, true,  false, false, 1.00f),
            "rias",    new Look(false, 0, 1.0f, 0, 1, 1.0f, false, false, false, false, true,  false, 1.00f),
            "akeno",   new Look(false, 3, 0.9f, 2, 2, 1.0f, false, false, false, false, false, false, 1.01f),
            "koneko",  new Look(false, 1, 0.16f,0, 0, 1.0f, true,  true,  false, false, false, false, 0.88f),
            "kiba",    new Look(true,  4, 0.0f, 1, 0, 1.0f, false, false, false, false, false, false, 1.02f),
            "asia",    new Look(false, 0, 0.8f, 3, 1, 0.7f, false, false, false, false, false, true,  0.97f),
            "xenovia", new Look(false, 1, 0.2f, 0, 0, 1.0f, false, false, true,  false, false, false, 1.00f)
    );
}
