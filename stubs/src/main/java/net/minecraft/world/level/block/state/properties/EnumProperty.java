// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.block.state.properties;

/** A property whose values are the constants of an enum. */
public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private EnumProperty(String name, Class<T> valueClass) {
        super(name, valueClass);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> valueClass) {
        return new EnumProperty<>(name, valueClass);
    }
}
