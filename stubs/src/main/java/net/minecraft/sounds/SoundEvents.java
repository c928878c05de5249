// Stand-in for Minecraft's vanilla sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft, these events are not registered in the sound registry.
 */
public final class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = of("entity.dragon_fireball.explode");
    public static final SoundEvent BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = of("block.enchantment_table.use");

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }

    private SoundEvents() {}
}
