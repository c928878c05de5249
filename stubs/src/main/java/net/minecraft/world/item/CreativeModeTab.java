// Stand-in for Minecraft's creative tab: a title and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public interface Output { void accept(Item item); }

    public record ItemDisplayParameters() {}

    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output out); }

    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, DisplayItemsGenerator generator) {
        this.title = title;
        this.generator = generator;
    }

    public Component getDisplayName() { return title; }

    /**
     * The generator runs again on each call here; Minecraft builds the contents once and keeps
     * them.
     */
    public List<Item> getDisplayItems() {
        List<Item> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), items::add);
        return items;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private Component title;
        private DisplayItemsGenerator generator;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        /**
         * The icon is dropped here; Minecraft's tab keeps it for display.
         */
        public Builder icon(Supplier<ItemStack> icon) { return this; }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(title, generator); }
    }
}
