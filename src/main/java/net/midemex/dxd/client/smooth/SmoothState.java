package net.midemex.dxd.client.smooth;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Render state for the smooth model: head facing, action flags and a seed. */
public class SmoothState extends LivingEntityRenderState {
    /**
     * All fields default to zero or false until set.
     */
    public float headYaw, headPitch;
    public boolean aggressive, casting, hurt;
    public int seed;
}
