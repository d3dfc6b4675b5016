// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item;

/** Whether advanced tooltips are on. */
public enum TooltipFlag {
    /**
     * An enum here; in the game an interface with these two constants.
     */
    NORMAL,
    ADVANCED
}
