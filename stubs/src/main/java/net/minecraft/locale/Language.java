// Stand-in for Minecraft's Language: looks keys up in assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Map<String, Map<String, String>> CACHE = new ConcurrentHashMap<>();

    public static String get(String key) {
        String[] parts = key.split("\\.");
        if (parts.length < 2) return key;
        // Only the lang file of the namespace taken from the key's second dot-separated part is
        // searched, so "item.examplemod.wand" looks only in assets/examplemod/lang/en_us.json;
        // Minecraft merges every loaded language file, so a key defined under another namespace
        // resolves there but not here.
        return CACHE.computeIfAbsent(parts[1], Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Parser(new String(in.readAllBytes(), StandardCharsets.UTF_8)).object();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Parser for a flat JSON object of string to string. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Map<String, String> object() {
            Map<String, String> map = new HashMap<>();
            expect('{');
            if (peek() == '}') {
                i++;
                return map;
            }
            while (true) {
                String k = string();
                expect(':');
                map.put(k, string());
                char c = next();
                if (c == '}') return map;
                if (c != ',') throw error("',' or '}'");
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("closing quote");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'u' -> {
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> b.append(e); // \" \\ \/
                }
            }
        }

        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw error("more input");
            return s.charAt(i);
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) throw error("'" + c + "'");
        }

        private IllegalStateException error(String what) {
            return new IllegalStateException("Bad lang JSON: expected " + what + " at " + i);
        }
    }
}
