package ch.h3ki.refinedelite.crafter;

import ch.h3ki.refinedelite.EliteConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The "this recipe needs a crafting station" rule: non-vanilla recipe types need a matching
 * station block in front of the autocrafter.
 */
public final class CraftingStation {

    private static final String VANILLA = "minecraft";

    private CraftingStation() {
    }

    /** @return true if a recipe of this type needs a station block adjacent */
    public static boolean isNeededFor(final Identifier recipeType) {
        // Any recipe type outside the minecraft namespace counts as needing a station.
        return !VANILLA.equals(recipeType.getNamespace());
    }

    /** Equivalent to {@link #isSatisfiedBy} with no named station. */
    public static boolean isSatisfiedBy(
        final Level level, final BlockPos autocrafter, final Direction facing, final Identifier recipeType, final int gridSide) {
        return isSatisfiedBy(level, autocrafter, facing, recipeType, gridSide, null);
    }

    /**
     * True when the recipe needs no station, or the block in front of {@code autocrafter} along
     * {@code facing} is the appropriate one. {@code namedStation} is checked first; when null the
     * grid-size default lookup applies. Only the block is considered (no block entity).
     */
    public static boolean isSatisfiedBy(
        final Level level,
        final BlockPos autocrafter,
        final Direction facing,
        final Identifier recipeType,
        final int gridSide,
        @Nullable final Identifier namedStation
    ) {
        if (!isNeededFor(recipeType) || !EliteConfig.requireCraftingStation()) {
            return true;
        }
        final BlockPos front = autocrafter.relative(facing);
        // An unloaded front position fails the check instead of forcing a chunk load.
        if (!level.isLoaded(front)) {
            return false;
        }
        final BlockState state = level.getBlockState(front);
        if (state.isAir()) {
            return false;
        }
        final Identifier present = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (namedStation != null) {
            return namedStation.equals(present);
        }
        // With no override, any block from the recipe type's own namespace is accepted, e.g. type
        // othermod:press is satisfied by any othermod:* block.
        final Identifier required = requiredBlock(recipeType, gridSide);
        return required != null ? required.equals(present) : recipeType.getNamespace().equals(present.getNamespace());
    }

    /** Human-readable requirement. */
    public static Component describe(final Identifier recipeType, final int gridSide) {
        return describe(recipeType, gridSide, null);
    }

    /** {@code namedStation} (if registered) is what the recipe needs; else the default lookup. */
    public static Component describe(final Identifier recipeType, final int gridSide, @Nullable final Identifier namedStation) {
        // An unregistered named station falls through to the default lookup, so the text can
        // differ from what isSatisfiedBy checks.
        if (namedStation != null && BuiltInRegistries.BLOCK.containsKey(namedStation)) {
            return BuiltInRegistries.BLOCK.getValue(namedStation).getName();
        }
        final Identifier required = requiredBlock(recipeType, gridSide);
        if (required == null) {
            return Component.translatable("item.refinedelite.elite_pattern.station.mod", recipeType.getNamespace());
        }
        return BuiltInRegistries.BLOCK.getValue(required).getName();
    }

    /**
     * The {@code stationOverrides} entry whose key matches this recipe. A bare {@code type=block} key
     * is the recipe-type default; {@code type@gridSide=block} scopes a per-grid-size variant, which
     * wins over the bare default.
     */
    private static @Nullable Identifier requiredBlock(final Identifier recipeType, final int gridSide) {
        Identifier loose = null;
        for (final String entry : EliteConfig.stationOverrides()) {
            final int equals = entry.indexOf('=');
            // Skips entries with no '=' or an empty key (index 0).
            if (equals <= 0) {
                continue;
            }
            final String key = entry.substring(0, equals).trim();
            final Identifier block = Identifier.tryParse(entry.substring(equals + 1).trim());
            // Overrides naming an unparseable or unregistered block are ignored, not treated as
            // errors.
            if (block == null || !BuiltInRegistries.BLOCK.containsKey(block)) {
                continue;
            }
            final int at = key.indexOf('@');
            final String type = at < 0 ? key : key.substring(0, at);
            if (!recipeType.toString().equals(type)) {
                continue;
            }
            if (at < 0) {
                loose = block;
            } else if (key.substring(at + 1).equals(String.valueOf(gridSide))) {
                return block;
            }
        }
        return loose;
    }
}
