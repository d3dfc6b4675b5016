// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.recipe;

import java.util.stream.Stream;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.ItemStack;

/** JEI's recipes, categories and catalysts. */
public interface IRecipeManager {
    IRecipeCategoriesLookup createRecipeCategoryLookup();

    <T> IRecipeLookup<T> createRecipeLookup(IRecipeType<T> recipeType);

    IRecipeCatalystLookup createRecipeCatalystLookup(IRecipeType<?> recipeType);

    interface IRecipeCategoriesLookup {
        IRecipeCategoriesLookup includeHidden();

        Stream<IRecipeCategory<?>> get();
    }

    interface IRecipeLookup<T> {
        IRecipeLookup<T> includeHidden();

        Stream<T> get();
    }

    interface IRecipeCatalystLookup {
        IRecipeCatalystLookup includeHidden();

        Stream<ItemStack> getItemStack();
    }
}
