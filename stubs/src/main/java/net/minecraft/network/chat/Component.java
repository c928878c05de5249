// Stand-in for Minecraft's chat Component: a literal or translatable text resolved to a plain string.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.IllegalFormatException;
import java.util.Locale;

public class Component {
    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args.clone());
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public String getString() {
        if (key == null) return text;
        String pattern = Language.get(key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // String.format also accepts conversions such as %d, while Minecraft's translatable
            // text supports only %s and positional forms like %1$s.
            return String.format(Locale.ROOT, pattern, resolved);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
