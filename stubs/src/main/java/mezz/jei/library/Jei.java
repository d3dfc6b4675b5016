// Stand-in for JEI (plain replacement for building and running this mod; not the real mod).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * JEI's own part: it loads plugins, keeps their handlers and its recipe manager, and calls the
 * handlers as JEI does when an ingredient is dragged onto a screen or "+" is pressed on a recipe.
 */
public final class Jei implements IGuiHandlerRegistration, IRecipeTransferRegistration, IRecipeTransferHandlerHelper, IJeiRuntime {
    private final Map<Class<?>, IGhostIngredientHandler<?>> ghostHandlers = new LinkedHashMap<>();
    private final List<IUniversalRecipeTransferHandler<?>> transferHandlers = new ArrayList<>();
    private final Recipes recipes = new Recipes();

    /** Registration first, then the runtime, for every plugin. */
    public void load(List<IModPlugin> plugins) {
        plugins.forEach(plugin -> plugin.registerGuiHandlers(this));
        plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(this));
        // Nothing in this stub ever calls onRuntimeUnavailable, unlike JEI, which calls it on
        // every plugin when its runtime goes away, such as on leaving a world.
        plugins.forEach(plugin -> plugin.onRuntimeAvailable(this));
    }

    public Map<Class<?>, IGhostIngredientHandler<?>> ghostHandlers() {
        return ghostHandlers;
    }

    public List<IUniversalRecipeTransferHandler<?>> transferHandlers() {
        return transferHandlers;
    }

    @Override
    public <T extends Screen> void addGhostIngredientHandler(Class<T> guiClass, IGhostIngredientHandler<T> handler) {
        ghostHandlers.put(guiClass, handler);
    }

    @Override
    public IRecipeTransferHandlerHelper getTransferHelper() {
        return this;
    }

    @Override
    public void addUniversalRecipeTransferHandler(IUniversalRecipeTransferHandler<?> handler) {
        transferHandlers.add(handler);
    }

    @Override
    public IRecipeTransferError createUserErrorWithTooltip(Component message) {
        return new UserError(message);
    }

    @Override
    public Recipes getRecipeManager() {
        return recipes;
    }

    /** The drop targets the screen's handler offers for a dragged ingredient. */
    @SuppressWarnings("unchecked")
    public <S extends Screen, I> List<IGhostIngredientHandler.Target<I>> ghostTargets(S screen, ITypedIngredient<I> ingredient) {
        IGhostIngredientHandler<S> handler = (IGhostIngredientHandler<S>) ghostHandlers.get(screen.getClass());
        return handler == null ? List.of() : handler.getTargetsTyped(screen, ingredient, true);
    }

    /** Drops a dragged ingredient at a point of the screen; false when no target is there. */
    public <S extends Screen, I> boolean drop(S screen, ITypedIngredient<I> ingredient, int x, int y) {
        for (IGhostIngredientHandler.Target<I> target : ghostTargets(screen, ingredient)) {
            if (target.getArea().contains(x, y)) {
                target.accept(ingredient.getIngredient());
                ghostHandlers.get(screen.getClass()).onComplete();
                return true;
            }
        }
        return false;
    }

    /** "+": JEI first asks without transfer, and transfers only when that gave no error. */
    public @Nullable IRecipeTransferError pressPlus(AbstractContainerMenu menu, Object recipe, IRecipeSlotsView slots, Player player) {
        IRecipeTransferError error = transfer(menu, recipe, slots, player, false);
        return error != null ? error : transfer(menu, recipe, slots, player, true);
    }

    /** One call of the handler for this menu, as JEI makes it. */
    @SuppressWarnings("unchecked")
    public <C extends AbstractContainerMenu> @Nullable IRecipeTransferError transfer(C menu, Object recipe, IRecipeSlotsView slots,
                                                                                   Player player, boolean doTransfer) {
        for (IUniversalRecipeTransferHandler<?> handler : transferHandlers) {
            if (handler.getContainerClass().isInstance(menu)) {
                // maxTransfer is always passed as false in this stub, unlike JEI, which passes
                // true when the player shift-clicks the "+" button to move as many sets as fit.
                return ((IUniversalRecipeTransferHandler<C>) handler).transferRecipe(menu, recipe, slots, player, false, doTransfer);
            }
        }
        return new UserError(Component.literal("No transfer handler"));
    }

    public record UserError(Component message) implements IRecipeTransferError {
        @Override
        public Type getType() {
            return Type.USER_FACING;
        }
    }

    public record TypedIngredient<T>(T getIngredient) implements ITypedIngredient<T> {
    }

    /** A recipe slot showing {@code displayed} while it cycles through {@code stacks}. */
    public record Slot(RecipeIngredientRole getRole, List<ItemStack> stacks, Optional<ItemStack> getDisplayedItemStack)
        implements IRecipeSlotView {
        @Override
        public Stream<ItemStack> getItemStacks() {
            return stacks.stream();
        }
    }

    /** JEI's recipe manager: categories, recipes and catalysts, each either shown or hidden. */
    public static final class Recipes implements IRecipeManager {
        private record Entry<T>(T value, boolean hidden) {
        }

        private final List<Entry<IRecipeCategory<?>>> categories = new ArrayList<>();
        private final List<Entry<Object>> recipes = new ArrayList<>();
        private final Map<Object, IRecipeType<?>> recipeTypes = new LinkedHashMap<>();
        private final Map<IRecipeType<?>, List<Entry<ItemStack>>> catalysts = new LinkedHashMap<>();

        public void addCategory(IRecipeCategory<?> category, boolean hidden) {
            categories.add(new Entry<>(category, hidden));
        }

        public <T> void addRecipe(IRecipeType<T> type, T recipe, boolean hidden) {
            recipes.add(new Entry<>(recipe, hidden));
            recipeTypes.put(recipe, type);
        }

        public void addCatalyst(IRecipeType<?> type, ItemStack catalyst, boolean hidden) {
            catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(new Entry<>(catalyst, hidden));
        }

        private static <T> Stream<T> visible(List<Entry<T>> entries, boolean includeHidden) {
            return entries.stream().filter(entry -> includeHidden || !entry.hidden()).map(Entry::value);
        }

        @Override
        public IRecipeCategoriesLookup createRecipeCategoryLookup() {
            return new IRecipeCategoriesLookup() {
                private boolean includeHidden;

                @Override
                public IRecipeCategoriesLookup includeHidden() {
                    includeHidden = true;
                    return this;
                }

                @Override
                public Stream<IRecipeCategory<?>> get() {
                    return visible(categories, includeHidden);
                }
            };
        }

        @Override
        public <T> IRecipeLookup<T> createRecipeLookup(IRecipeType<T> recipeType) {
            return new IRecipeLookup<>() {
                private boolean includeHidden;

                @Override
                public IRecipeLookup<T> includeHidden() {
                    includeHidden = true;
                    return this;
                }

                @Override
                @SuppressWarnings("unchecked")
                public Stream<T> get() {
                    return visible(recipes, includeHidden).filter(recipe -> recipeTypes.get(recipe) == recipeType).map(recipe -> (T) recipe);
                }
            };
        }

        @Override
        public IRecipeCatalystLookup createRecipeCatalystLookup(IRecipeType<?> recipeType) {
            return new IRecipeCatalystLookup() {
                private boolean includeHidden;

                @Override
                public IRecipeCatalystLookup includeHidden() {
                    includeHidden = true;
                    return this;
                }

                @Override
                public Stream<ItemStack> getItemStack() {
                    return visible(catalysts.getOrDefault(recipeType, List.of()), includeHidden);
                }
            };
        }
    }
}
