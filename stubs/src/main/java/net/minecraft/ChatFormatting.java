// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft;

/** Text colours. */
public enum ChatFormatting {
    /**
     * Only some of the game's formats are here.
     */
    DARK_GRAY(0x555555),
    GRAY(0xAAAAAA),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    GOLD(0xFFAA00),
    WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
