/*
 * setPower here accepts any int; Bukkit rejects negative power.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/** Stand-in (stubs/) for Bukkit's FireworkMeta: effects and flight power. */
public class FireworkMeta extends ItemMeta {

    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return effects + ", power " + power;
    }
}
