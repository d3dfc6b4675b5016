package ch.h3ki.refinedelite.compat.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * Which block, if any, a recipe needs in front of an autocrafter, for sending to the encoder so it
 * can be stored with the pattern. The answer is taken from the catalysts JEI shows for the recipe's
 * category.
 */
public final class RecipeStation {
    private RecipeStation() {}

    /**
     * The block recipe {@code recipe} is built against, or empty when none is known or JEI cannot
     * be queried.
     */
    public static ItemStack of(IJeiRuntime runtime, Object recipe) {
        // Any JEI failure, including an API mismatch at link time, gives no station rather than
        // breaking the transfer.
        try {
            IRecipeManager recipes = runtime.getRecipeManager();
            return categoryOf(recipes, recipe)
                    .map(type -> catalystBlock(recipes, type))
                    .orElse(ItemStack.EMPTY);
        } catch (RuntimeException | LinkageError jeiChangedOrAbsent) {
            return ItemStack.EMPTY;
        }
    }

    private static Optional<IRecipeType<?>> categoryOf(IRecipeManager recipes, Object recipe) {
        List<IRecipeType<?>> candidates = new ArrayList<>();
        // Hidden categories are included so a recipe still resolves when its category is hidden
        // from the player.
        recipes.createRecipeCategoryLookup().includeHidden().get().forEach(category -> {
            IRecipeType<?> type = category.getRecipeType();
            if (type.getRecipeClass().isInstance(recipe)) {
                candidates.add(type);
            }
        });
        // With exactly one class match no recipe scan is needed; zero matches fall through to an
        // empty result.
        if (candidates.size() == 1) {
            return Optional.of(candidates.get(0));
        }
        // Several types accept this recipe's class: ask which of the candidates actually holds it.
        for (IRecipeType<?> candidate : candidates) {
            // Identity is checked before equals so the common case of the same instance is cheap;
            // this scans every recipe of each candidate type.
            boolean holdsIt = recipes.createRecipeLookup(candidate).includeHidden().get()
                    .anyMatch(known -> known == recipe || known.equals(recipe));
            if (holdsIt) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    /**
     * The first catalyst of a category that is a block, or empty when it has none.
     */
    private static ItemStack catalystBlock(IRecipeManager recipes, IRecipeType<?> type) {
        // Non-block catalysts such as tools are skipped because only a block can stand in front of
        // an autocrafter.
        return recipes.createRecipeCatalystLookup(type).includeHidden()
                .getItemStack()
                .filter(stack -> !stack.isEmpty() && stack.getItem() instanceof BlockItem)
                .findFirst()
                .orElse(ItemStack.EMPTY);
    }
}
