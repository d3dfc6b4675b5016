// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.core;

import com.mojang.serialization.Codec;

/** The six faces of a block. */
public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    /**
     * Unknown names throw here; the game's codec returns an error result.
     */
    public static final Codec<Direction> CODEC = Codec.STRING.xmap(Direction::valueOfName, Direction::getName);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    private static Direction valueOfName(String name) {
        return valueOf(name.toUpperCase(java.util.Locale.ROOT));
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }
}
