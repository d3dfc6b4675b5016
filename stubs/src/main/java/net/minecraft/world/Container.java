// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A numbered set of item stacks that menus show as slots. */
public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int index);

    ItemStack removeItem(int index, int amount);

    ItemStack removeItemNoUpdate(int index);

    void setItem(int index, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    default boolean canPlaceItem(int index, ItemStack stack) {
        return true;
    }

    default int getMaxStackSize() {
        return 99;
    }

    void clearContent();
}
