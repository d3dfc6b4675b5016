// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** A crafting recipe with a pattern: empty places need nothing. */
public record ShapedRecipe(int width, int height, List<Optional<Ingredient>> pattern, ItemStack result) implements CraftingRecipe {
    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(pattern.stream().flatMap(Optional::stream).toList());
    }
}
