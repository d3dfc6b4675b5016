package ch.h3ki.refinedelite.grid;

/**
 * Picks the side length for a square transfer grid.
 */
public final class TransferShape {
    private TransferShape() {
    }

    /**
     * The side length of a square grid holding {@code totalSlots} cells, when that is a square of side 2 or more;
     * otherwise the smallest side, at least 2, that fits {@code filledSlots} cells.
     */
    public static int sideForSlots(final int totalSlots, final int filledSlots) {
        // Rounding the root lets exact squares like 16 give side 4 despite floating error; 15
        // gives 4, fails the square check and falls back.
        final int side = (int) Math.round(Math.sqrt(totalSlots));
        if (side * side != totalSlots || side < 2) {
            // Example: 10 total slots with 5 filled gives ceil(sqrt 5) = 3, so a 3x3 grid.
            return Math.max(2, (int) Math.ceil(Math.sqrt(filledSlots)));
        }
        return side;
    }
}
