/*
 * Searches the level's recipes for one whose displayed result matches the declared output and
 * whose ingredients pair one-to-one with the grid's items. The grid is first split into single
 * items. find then tries each recipe in the manager's order and returns the first match.
 * matchOrNothing checks the result, the placement info, the exact cover and the registered type.
 * Anything a recipe throws counts as no match.
 */
package ch.h3ki.refinedelite.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.Level;

/**
 * Answers the one question the pattern encoder cannot answer alone: does this grid actually carry
 * a recipe, made of exactly these items, and if so which one?
 */
public final class RecipeVerification {
    private RecipeVerification() {
    }

    public static Optional<VerifiedRecipe> find(
            final Level level,
            final List<ItemStack> cells,
            final ItemStack declaredOutput) {
        // Only a RecipeManager is searched; any other recipe access, an empty output or an empty
        // grid gives an empty answer without looking at recipes.
        if (declaredOutput.isEmpty() || cells.isEmpty() || !(level.recipeAccess() instanceof RecipeManager recipes)) {
            return Optional.empty();
        }

        final ContextMap context = SlotDisplayContext.fromLevel(level);
        // Splitting first lets counts match: a cell of 3 planks plus a cell of 1 stick gives 4
        // units, and coversExactly refuses unless the recipe lists exactly 4 ingredients.
        final List<ItemStack> units = asSingleItems(cells);

        for (final RecipeHolder<?> holder : recipes.getRecipes()) {
            // The first recipe that matches wins, and later ones are never examined.
            final Optional<VerifiedRecipe> match = matchOrNothing(holder, context, units, declaredOutput);
            if (match.isPresent()) {
                return match;
            }
        }

        return Optional.empty();
    }

    private static Optional<VerifiedRecipe> matchOrNothing(
            final RecipeHolder<?> holder,
            final ContextMap context,
            final List<ItemStack> units,
            final ItemStack declaredOutput) {
        try {
            final Recipe<?> recipe = holder.value();

            // The result is not trusted; it comes from a context-coherent display.
            final ItemStack result = resultOf(recipe, context, declaredOutput);
            if (result.isEmpty()) {
                return Optional.empty();
            }

            final List<Ingredient> needs = recipe.placementInfo().ingredients();
            // Recipes with no ingredients or flagged impossible to place are skipped before any
            // pairing is tried.
            if (needs.isEmpty() || recipe.placementInfo().isImpossibleToPlace()) {
                return Optional.empty();
            }
            if (!IngredientCover.coversExactly(needs, units)) {
                return Optional.empty();
            }

            final Identifier type = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
            // A recipe type without a registry key counts as no match.
            if (type == null) {
                return Optional.empty();
            }

            return Optional.of(new VerifiedRecipe(holder.id().identifier(), type, result.copy()));
        } catch (final Throwable ignoredBrokenRecipe) {
            return Optional.empty();
        }
    }

    private static ItemStack resultOf(final Recipe<?> recipe, final ContextMap context, final ItemStack declaredOutput) {
        // Displays are tried in order, and the first non-empty result with the declared output's
        // item and components is used; stack size is not compared.
        for (final RecipeDisplay display : recipe.display()) {
            final ItemStack result = display.result().resolveForFirstStack(context);
            if (!result.isEmpty() && ItemStack.isSameItemSameComponents(result, declaredOutput)) {
                return result;
            }
        }
        return ItemStack.EMPTY;
    }

    private static List<ItemStack> asSingleItems(final List<ItemStack> cells) {
        final List<ItemStack> units = new ArrayList<>();
        for (final ItemStack cell : cells) {
            // A cell with count zero adds no units.
            for (int copy = 0; copy < cell.getCount(); copy++) {
                units.add(cell.copyWithCount(1));
            }
        }
        return units;
    }
}
