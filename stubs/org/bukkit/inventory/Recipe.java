package org.bukkit.inventory;

/** Stand-in (stubs/) for Bukkit's Recipe. */
public interface Recipe {

    ItemStack getResult();
}
