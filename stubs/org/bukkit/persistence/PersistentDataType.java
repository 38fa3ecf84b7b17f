package org.bukkit.persistence;

/** Stand-in (stubs/) for Bukkit's PersistentDataType: the two types the plugin stores. */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>(Boolean.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);

    /**
     * Unlike Bukkit's, no primitive type is kept.
     */
    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }

    public Class<C> getComplexType() {
        return complexType;
    }
}
