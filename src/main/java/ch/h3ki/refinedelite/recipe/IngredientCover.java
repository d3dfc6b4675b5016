package ch.h3ki.refinedelite.recipe;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Perfect matching between recipe ingredient slots and the concrete items in the grid.
 *
 * <p>Each recipe slot is a predicate; each cell is a unit item. What this decides is whether the
 * items and the slots pair up with nobody left over and nobody missing.</p>
 */
public final class IngredientCover {
    private IngredientCover() {
    }

    public static <T> boolean coversExactly(final List<? extends Predicate<? super T>> needs, final List<T> units) {
        // Each need takes exactly one unit, so differing sizes can never pair up perfectly and
        // fail before any predicate runs.
        if (needs.size() != units.size()) {
            return false;
        }

        // takenBy[unit] is the need currently holding that unit, or -1 when it is still free.
        final int[] takenBy = new int[units.size()];
        Arrays.fill(takenBy, -1);

        for (int need = 0; need < needs.size(); need++) {
            // A fresh visited array per need lets each augmenting search revisit every unit once;
            // reusing it would wrongly fail later needs.
            if (!assign(needs, units, need, new boolean[units.size()], takenBy)) {
                return false;
            }
        }
        return true;
    }

    // Finds a unit for the need, moving earlier needs to other units where that frees one up.
    private static <T> boolean assign(
            final List<? extends Predicate<? super T>> needs,
            final List<T> units,
            final int need,
            final boolean[] visited,
            final int[] takenBy) {
        for (int unit = 0; unit < units.size(); unit++) {
            if (visited[unit] || !test(needs.get(need), units.get(unit))) {
                continue;
            }
            visited[unit] = true;
            // A held unit may still be taken if its current need can move elsewhere; e.g. need 0
            // holds unit 0, need 1 only fits unit 0, and need 0 also fits unit 1, so need 0 moves
            // and both fit.
            if (takenBy[unit] == -1 || assign(needs, units, takenBy[unit], visited, takenBy)) {
                takenBy[unit] = need;
                return true;
            }
        }
        return false;
    }

    private static <T> boolean test(final Predicate<? super T> need, final T unit) {
        try {
            return need.test(unit);
        } catch (final Throwable ignored) {
            // A predicate that blows up on some item rules that item out; it never takes the
            // verification down with it.
            return false;
        }
    }
}
