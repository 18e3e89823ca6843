// Stand-in for Minecraft's Component: a key and its arguments, untranslated as on a dedicated server.
package net.minecraft.network.chat;

import java.util.Arrays;

public final class Component {
    public final String key;
    public final Object[] args;

    private Component(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public static Component m_237115_(String key) { return new Component(key); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }
    public static Component m_237113_(String text) { return new Component(text); }
    public static Component m_237119_() { return new Component(""); }

    /**
     * This returns the raw key even with arguments, whereas Minecraft returns the translated,
     * formatted text.
     */
    public String getString() { return key; }

    @Override
    public String toString() { return args.length == 0 ? key : key + Arrays.toString(args); }
}
