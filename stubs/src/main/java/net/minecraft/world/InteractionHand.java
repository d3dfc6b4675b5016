// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world;

/** The hand a player uses. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
