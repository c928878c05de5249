// Stand-in for Minecraft's limb swing state: a position that advances with speed, and the speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** Eases the speed toward the distance moved this tick and advances the position by it. */
    public void update(float moved) {
        speedOld = speed;
        speed += (Math.min(1f, moved * 4f) - speed) * 0.4f;
        position += speed;
    }

    public float position(float partialTick) { return position - speed * (1f - partialTick); }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
}
