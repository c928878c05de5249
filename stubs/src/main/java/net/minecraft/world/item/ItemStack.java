// Stand-in for Minecraft's item stack: an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    /**
     * Empty gives false even for air, unlike Minecraft, where an empty stack is air.
     */
    public boolean is(Item item) { return !isEmpty() && this.item == item; }

    public void shrink(int n) { count -= n; }

    public void grow(int n) { count += n; }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
