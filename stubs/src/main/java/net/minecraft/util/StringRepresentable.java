// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.util;

/** A value with a name for saving. */
public interface StringRepresentable {
    String getSerializedName();
}
