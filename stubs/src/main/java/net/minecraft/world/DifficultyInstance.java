// Stand-in for Minecraft's local difficulty, handed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
}
