// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.inventory;

/** How a slot is clicked. */
public enum ClickType {
    /**
     * The game also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
     */
    PICKUP,
    QUICK_MOVE
}
