// Stand-in for Minecraft's vanilla items that the mod hands out.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only air and two swords here; Minecraft registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = register("air", p -> p);
    public static final Item IRON_SWORD = register("iron_sword", p -> p.sword(ToolMaterial.IRON, 3, -2.4f));
    public static final Item DIAMOND_SWORD = register("diamond_sword", p -> p.sword(ToolMaterial.DIAMOND, 3, -2.4f));

    private static Item register(String path, UnaryOperator<Item.Properties> props) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return BuiltInRegistries.ITEM.register(id, new Item(props.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)))));
    }

    private Items() {}
}
