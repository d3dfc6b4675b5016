// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks this mod names, each registered with its item. */
public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace("air"), new Block(BlockBehaviour.Properties.of()));
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block STONE = register("stone");
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block END_STONE = register("end_stone");
    public static final Block BASALT = register("basalt");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block TUFF = register("tuff");
    public static final Block GRANITE = register("granite");
    public static final Block DIORITE = register("diorite");
    public static final Block ANDESITE = register("andesite");
    public static final Block CALCITE = register("calcite");
    public static final Block SAND = register("sand");
    public static final Block RED_SAND = register("red_sand");
    public static final Block GRAVEL = register("gravel");
    public static final Block SOUL_SAND = register("soul_sand");
    public static final Block SOUL_SOIL = register("soul_soil");
    public static final Block DIRT = register("dirt");

    private Blocks() {
    }

    private static Block register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        // Each block gets bare default properties with no id set; in Minecraft each block's
        // properties carry its id and its own strength and sound.
        Block block = BuiltInRegistries.BLOCK.register(id, new Block(BlockBehaviour.Properties.of()));
        BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
        return block;
    }
}
