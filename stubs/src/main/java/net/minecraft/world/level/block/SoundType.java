// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.block;

/** The sounds of a block. */
public enum SoundType {
    STONE,
    METAL
}
