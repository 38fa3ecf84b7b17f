package org.bukkit;

/** Stand-in (stubs/) for Bukkit's Location: a point in the one world. */
public class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        // Only x, y, z; Bukkit's also gives world, pitch and yaw.
        return x + ", " + y + ", " + z;
    }
}
