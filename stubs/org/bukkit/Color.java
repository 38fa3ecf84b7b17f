package org.bukkit;

/** Stand-in (stubs/) for Bukkit's Color: the named colours the plugin's fireworks use. */
public final class Color {

    public static final Color RED = new Color("RED");
    public static final Color YELLOW = new Color("YELLOW");
    public static final Color ORANGE = new Color("ORANGE");
    public static final Color WHITE = new Color("WHITE");

    private final String name;

    private Color(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
