// Stand-in for Minecraft's per-item cooldowns, counted down each player tick.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemCooldowns {
    /**
     * Keyed by item here; Minecraft keys cooldowns by cooldown group.
     */
    public final Map<Item, Integer> remaining = new LinkedHashMap<>();

    public boolean isOnCooldown(ItemStack stack) { return remaining.containsKey(stack.getItem()); }

    public void addCooldown(ItemStack stack, int ticks) { remaining.put(stack.getItem(), ticks); }

    public void tick() { remaining.replaceAll((i, t) -> t - 1); remaining.values().removeIf(t -> t <= 0); }
}
