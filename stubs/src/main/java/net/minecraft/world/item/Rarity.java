// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item;

/** How rare an item looks. */
public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
