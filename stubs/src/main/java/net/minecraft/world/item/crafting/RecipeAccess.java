// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

/** A side's view of the recipes. */
public interface RecipeAccess {
}
