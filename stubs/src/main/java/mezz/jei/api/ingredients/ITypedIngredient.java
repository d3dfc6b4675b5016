// Stand-in for the JEI API (plain replacement for building and running this mod; not the real mod).
package mezz.jei.api.ingredients;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** An ingredient of JEI's list: an item stack or something else, such as a fluid. */
public interface ITypedIngredient<T> {
    T getIngredient();

    /** The ingredient when it is an item stack. */
    default Optional<ItemStack> getItemStack() {
        return getIngredient() instanceof ItemStack stack ? Optional.of(stack) : Optional.empty();
    }
}
