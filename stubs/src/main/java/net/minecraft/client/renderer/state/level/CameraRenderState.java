// Stand-in for Minecraft's camera render state (carries nothing here).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
