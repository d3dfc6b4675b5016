// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting.display;

/** What a recipe shows, here only its result. */
@FunctionalInterface
public interface RecipeDisplay {
    SlotDisplay result();
}
