// Stand-in for Minecraft's player inventory: a list of stacks.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    /** Adds to a stack of the same item with room, else to a new slot. */
    public boolean add(ItemStack stack) {
        for (ItemStack s : items) {
            if (s.getItem() == stack.getItem() && s.getCount() + stack.getCount() <= stack.getItem().getMaxStackSize()) {
                s.grow(stack.getCount());
                return true;
            }
        }
        return items.add(stack);
    }
}
