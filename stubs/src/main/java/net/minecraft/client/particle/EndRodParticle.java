// Stand-in for Minecraft's end rod particle and its provider.
package net.minecraft.client.particle;

public class EndRodParticle {
    private EndRodParticle() {}

    public static class Provider {
        public final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }
    }
}
