// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.types.IRecipeType;

/** A category of recipes shown by JEI. */
public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();
}
