// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** A recipe of the crafting table: its display shows its result. */
public interface CraftingRecipe extends Recipe<Object> {
    ItemStack result();

    @Override
    default List<RecipeDisplay> display() {
        return List.of(() -> new SlotDisplay.ItemStackSlotDisplay(result()));
    }

    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
