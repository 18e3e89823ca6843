// Stand-in for Minecraft's KeyMapping: its down state is set by hand.
package net.minecraft.client;

public class KeyMapping {
    public final String name;
    public boolean down;

    public KeyMapping(String name, int keyCode, String category) { this.name = name; }

    public boolean m_90857_() { return down; }
}
