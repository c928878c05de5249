// Stand-in for the game client's input: loads the mod in the host, then runs one action a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.world.item.Item;

public final class Console {
    private static final String USAGE = "usage: /<command> | tab | hold <item id> | sneak on|off | use | attack <n> | interact <n>"
            + " | summon <entity id> <x> <y> <z> | tp <x> <y> <z> | tick [count] | status | reload <n> | render <n> [partialTick] | quit";

    public static void main(String[] args) throws Exception {
        Host host = new Host(System.out::println);
        System.out.println("Loaded " + host.modId + ". " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(host, line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                // A NumberFormatException, or an exception with no message, prints just the usage;
                // other caught errors put their message first, as in "missing argument; usage:
                // ...". Errors of other types are not caught and end the program.
                System.out.println((e.getMessage() == null || e instanceof NumberFormatException ? "" : e.getMessage() + "; ") + USAGE);
            }
        }
    }

    private static void run(Host host, String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            host.command(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "tab" -> {
                System.out.println(host.tab().getDisplayName().getString() + ":");
                for (Item i : host.tab().getDisplayItems()) System.out.println("  " + i.getId() + " - " + i.getName().getString());
            }
            case "hold" -> host.hold(arg(a, 1));
            case "sneak" -> {
                if (!a[1].equals("on") && !a[1].equals("off")) throw new IllegalArgumentException("sneak on or off");
                host.player.setShiftKeyDown(a[1].equals("on"));
            }
            case "use" -> host.use();
            case "attack" -> host.attack(host.entity(Integer.parseInt(arg(a, 1))));
            case "interact" -> host.interact(host.entity(Integer.parseInt(arg(a, 1))));
            case "summon" -> {
                var e = host.summon(arg(a, 1), num(a, 2), num(a, 3), num(a, 4));
                System.out.println("summoned " + host.level.entities.size() + " " + e.getType());
            }
            case "tp" -> host.player.teleportTo(num(a, 1), num(a, 2), num(a, 3));
            case "tick" -> {
                // With no count one tick runs, and a count of zero or less runs none.
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) host.tick();
            }
            case "status" -> host.status().forEach(System.out::println);
            case "reload" -> {
                host.reload(Integer.parseInt(arg(a, 1)));
                System.out.println("reloaded " + a[1]);
            }
            case "render" -> System.out.println(host.render(Integer.parseInt(arg(a, 1)), a.length > 2 ? Float.parseFloat(a[2]) : 0f).line());
            default -> throw new IllegalArgumentException("unknown action " + a[0]);
        }
    }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument");
        return a[i];
    }

    private static double num(String[] a, int i) { return Double.parseDouble(arg(a, i)); }
}
