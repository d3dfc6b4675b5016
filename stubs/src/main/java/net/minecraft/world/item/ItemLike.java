// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item;

/** Anything that stands for an item. */
public interface ItemLike {
    Item asItem();
}
