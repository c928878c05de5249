// Stand-in for Minecraft's goal selector: a goal runs while it may and no running goal of a lower priority number holds one of its flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || blocked(e) || !e.goal.canUse()) continue;
            for (Entry o : goals) {
                // Any running goal sharing a flag is stopped here, unlike Minecraft, which also
                // asks isInterruptable before handing a flag over.
                if (o.running && !Collections.disjoint(o.goal.getFlags(), e.goal.getFlags())) stop(o);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.tick();
        }
    }

    private boolean blocked(Entry e) {
        for (Entry o : goals) {
            if (o.running && o.priority <= e.priority && !Collections.disjoint(o.goal.getFlags(), e.goal.getFlags())) return true;
        }
        return false;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
    }
}
