// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.inventory;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;

/** A kind of menu, with the factory the client uses to make its side. */
public final class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;
    private final Set<String> requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, Set<String> requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.MENU.getKey(this));
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
