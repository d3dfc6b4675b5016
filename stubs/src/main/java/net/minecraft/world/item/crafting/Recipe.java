// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

/** A recipe: where its ingredients go, what it shows and its type. */
public interface Recipe<I> {
    PlacementInfo placementInfo();

    List<RecipeDisplay> display();

    RecipeType<?> getType();
}
