package org.bukkit.attribute;

/** Stand-in (stubs/) for Bukkit's AttributeInstance: a base value with no modifiers. */
public class AttributeInstance {

    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return baseValue;
    }
}
