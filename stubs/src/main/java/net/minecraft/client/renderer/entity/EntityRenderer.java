// Stand-in for Minecraft's entity renderer base: state extraction and submission.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private static final int FULL_BRIGHT = 0xF000F0;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        state.ageInTicks = entity.tickCount + partialTick;
        // Light is fixed at full brightness here; Minecraft reads the light level at the entity's
        // position instead.
        state.lightCoords = FULL_BRIGHT;
        state.x = entity.xo + (entity.getX() - entity.xo) * partialTick;
        state.y = entity.yo + (entity.getY() - entity.yo) * partialTick;
        state.z = entity.zo + (entity.getZ() - entity.zo) * partialTick;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
