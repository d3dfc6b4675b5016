// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world;

/** What using an item or block did. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
