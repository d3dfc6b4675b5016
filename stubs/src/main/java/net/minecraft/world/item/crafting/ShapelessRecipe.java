// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** A crafting recipe whose ingredients may lie anywhere. */
public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements Recipe<Object> {
    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(ingredients);
    }

    @Override
    public List<RecipeDisplay> display() {
        return List.of(() -> new SlotDisplay.ItemStackSlotDisplay(result));
    }

    @Override
    public RecipeType<Recipe<?>> getType() {
        return RecipeType.CRAFTING;
    }
}
