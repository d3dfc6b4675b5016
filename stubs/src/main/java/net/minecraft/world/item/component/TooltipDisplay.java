// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item.component;

/** Which tooltip parts are shown. */
public enum TooltipDisplay {
    /**
     * A record in the game; here only its default.
     */
    DEFAULT
}
