// Stand-in for Minecraft's particle sprite set (no sprites are loaded here).
package net.minecraft.client.particle;

public class SpriteSet {
}
