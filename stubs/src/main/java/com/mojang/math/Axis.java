// Stand-in for Minecraft's rotation axis helper.
package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Only YP is defined here, unlike Minecraft's six axes.
 */
@FunctionalInterface
public interface Axis {
    Axis YP = r -> new Quaternionf().rotationY(r);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
