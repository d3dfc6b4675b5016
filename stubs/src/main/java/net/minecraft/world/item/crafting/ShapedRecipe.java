// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** A crafting recipe with a pattern: empty places need nothing. */
public record ShapedRecipe(int width, int height, List<Optional<Ingredient>> pattern, ItemStack result) implements Recipe<Object> {
    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(pattern.stream().flatMap(Optional::stream).toList());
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
