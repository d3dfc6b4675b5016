package ch.h3ki.refinedelite.recipe;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * @param id     the recipe's identifier
 * @param type   the recipe type's registry key
 * @param result the exact sample the display produced
 */
public record VerifiedRecipe(Identifier id, Identifier type, ItemStack result) {
}
