// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.recipe;

/** What a recipe slot is for. */
public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST
}
