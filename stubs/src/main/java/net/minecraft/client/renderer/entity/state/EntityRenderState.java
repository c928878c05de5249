// Stand-in for Minecraft's per-frame entity render state.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float ageInTicks;
    public int lightCoords;
}
