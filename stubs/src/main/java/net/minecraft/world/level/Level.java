// Stand-in for Minecraft's level: its entities, players and the host's output lines.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final Consumer<String> output;
    private int nextId;
    /** Every entity ever added, in spawn order; removed ones stay in place. */
    public final List<Entity> entities = new ArrayList<>();
    public final List<Player> players = new ArrayList<>();

    protected Level(Consumer<String> output) {
        this.output = output;
    }

    public int nextEntityId() { return nextId++; }

    public boolean isClientSide() { return false; }

    public void print(String line) { output.accept(line); }

    public List<Player> players() { return players; }

    public Player getPlayerByUUID(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        List<Entity> all = new ArrayList<>(players);
        all.addAll(entities);
        for (Entity e : all) {
            if (!e.isRemoved() && type.isInstance(e) && box.intersects(e.getBoundingBox()) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** A number for output: up to two decimals, no trailing zeros. */
    public static String num(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        return s.replaceAll("\\.?0+$", "");
    }
}
