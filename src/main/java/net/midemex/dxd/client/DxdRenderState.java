/*
 * Humanoid render state plus flags that switch the model's arm and wing motion.
 */
package net.midemex.dxd.client;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class DxdRenderState extends HumanoidRenderState {
    public boolean aggressive;
    public boolean casting;
}
