package ch.h3ki.refinedelite.crafter;

import ch.h3ki.refinedelite.EliteConfig;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.pattern.ElitePatternItem;
import ch.h3ki.refinedelite.pattern.ElitePatternState;
import ch.h3ki.refinedelite.pattern.PatternRecipeStamp;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Decides whether an autocrafter may use an elite pattern, based on the station block in front
 * of it.
 */
public final class EliteStationGate {

    private EliteStationGate() {
    }

    /**
     * True for a stack without {@code ElitePatternState} or with a processing state. Any other elite
     * pattern needs a {@code PatternRecipeStamp} (unless verified recipes are not required) and is
     * allowed only when that recipe's required station sits in front of the autocrafter.
     */
    public static boolean allows(final ItemStack pattern, final BlockEntity autocrafter) {
        final ElitePatternState state = ElitePatternItem.getState(pattern);
        if (state == null || state.processing()) {
            return true;
        }
        final PatternRecipeStamp stamp = pattern.get(EliteDataComponents.PATTERN_RECIPE.get());
        if (stamp == null) {
            // Unstamped pattern: allowed only when verified recipes are not required.
            return !EliteConfig.requireVerifiedRecipes();
        }
        final Level level = autocrafter.getLevel();
        if (level == null) {
            // Without a level the station rule cannot be checked, so the pattern is allowed.
            return true;
        }
        return CraftingStation.isSatisfiedBy(
            level, autocrafter.getBlockPos(), facing(autocrafter), stamp.recipeType(), state.gridWidth(),
            stamp.stationBlock().orElse(null));
    }

    /**
     * The face of a placed autocrafter, read from a blockstate property named {@code direction} or
     * {@code facing}; north when there is none.
     */
    public static Direction facing(final BlockEntity autocrafter) {
        for (final Property<?> property : autocrafter.getBlockState().getProperties()) {
            // The first property with either name holding a Direction wins; other value types are
            // skipped.
            if (property.getName().equals("direction") || property.getName().equals("facing")) {
                final Comparable<?> value = autocrafter.getBlockState().getValue(property);
                if (value instanceof Direction direction) {
                    return direction;
                }
            }
        }
        return Direction.NORTH;
    }
}
