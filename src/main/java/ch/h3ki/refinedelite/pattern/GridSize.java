package ch.h3ki.refinedelite.pattern;

import net.minecraft.util.StringRepresentable;

/**
 * The square grid sizes an Elite Pattern Encoder can hold, from 2x2 up to 13x13.
 */
public enum GridSize implements StringRepresentable {
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10),
    ELEVEN(11),
    TWELVE(12),
    THIRTEEN(13);

    private final int side;

    GridSize(final int side) {
        this.side = side;
    }

    public int side() {
        return side;
    }

    public int cellCount() {
        return side * side;
    }

    /**
     * Wraps around: THIRTEEN.next() is TWO, and TWO.previous() is THIRTEEN.
     */
    public GridSize next() {
        final GridSize[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    public GridSize previous() {
        final GridSize[] all = values();
        return all[(ordinal() - 1 + all.length) % all.length];
    }

    /**
     * Throws for sides outside 2 to 13; network input is clamped before reaching this.
     */
    public static GridSize ofSide(final int side) {
        for (final GridSize size : values()) {
            if (size.side == side) {
                return size;
            }
        }
        throw new IllegalArgumentException("No grid size with side " + side);
    }

    /**
     * The smallest size whose cell count still covers {@code highestOccupiedCell}, or {@link #THIRTEEN} if none does.
     */
    public static GridSize smallestFitting(final int highestOccupiedCell) {
        // Cell indexes are zero-based, so cell 4 needs a 3x3 (9 cells) and cell 3 fits in 2x2 (4
        // cells).
        for (final GridSize size : values()) {
            if (highestOccupiedCell < size.cellCount()) {
                return size;
            }
        }
        // Indexes 169 and above still give THIRTEEN even though they don't fit.
        return THIRTEEN;
    }

    /**
     * Maps a cell index of this size's grid onto {@code target}'s grid, or {@code -1} when it has no cell there.
     */
    public int remapCellTo(final int cell, final GridSize target) {
        // Row-major: in a 5x5 grid cell 7 is x 2, y 1; remapped to 3x3 it becomes 1*3+2 = 5, and
        // cell 4 (x 4) has no place there.
        final int x = cell % side;
        final int y = cell / side;
        if (x >= target.side || y >= target.side) {
            return -1;
        }
        return y * target.side + x;
    }

    @Override
    public String getSerializedName() {
        return side + "x" + side;
    }
}
