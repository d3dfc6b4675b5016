// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

/** One slot of a shown recipe: the stacks it cycles through and the one shown now. */
public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    Stream<ItemStack> getItemStacks();

    Optional<ItemStack> getDisplayedItemStack();
}
