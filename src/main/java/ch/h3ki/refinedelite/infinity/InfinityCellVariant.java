/*
 * Lists each kind of infinity cell with its short name, used to build the cell's name, and a
 * supplier of the stack its resource is derived from.
 */
package ch.h3ki.refinedelite.infinity;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/**
 * The infinity cell variants, each with its name and the stack its resource is derived from.
 */
public enum InfinityCellVariant {
    /**
     * The fluids are given as their filled buckets. Each supplier builds a fresh stack on every
     * call.
     */
    WATER("water", () -> new ItemStack(Items.WATER_BUCKET)),
    LAVA("lava", () -> new ItemStack(Items.LAVA_BUCKET)),

    COBBLESTONE("cobblestone", () -> new ItemStack(Blocks.COBBLESTONE)),
    STONE("stone", () -> new ItemStack(Blocks.STONE)),
    DEEPSLATE("deepslate", () -> new ItemStack(Blocks.COBBLED_DEEPSLATE)),
    NETHERRACK("netherrack", () -> new ItemStack(Blocks.NETHERRACK)),
    END_STONE("end_stone", () -> new ItemStack(Blocks.END_STONE)),
    BASALT("basalt", () -> new ItemStack(Blocks.BASALT)),
    BLACKSTONE("blackstone", () -> new ItemStack(Blocks.BLACKSTONE)),
    TUFF("tuff", () -> new ItemStack(Blocks.TUFF)),
    GRANITE("granite", () -> new ItemStack(Blocks.GRANITE)),
    DIORITE("diorite", () -> new ItemStack(Blocks.DIORITE)),
    ANDESITE("andesite", () -> new ItemStack(Blocks.ANDESITE)),
    CALCITE("calcite", () -> new ItemStack(Blocks.CALCITE)),

    SAND("sand", () -> new ItemStack(Blocks.SAND)),
    RED_SAND("red_sand", () -> new ItemStack(Blocks.RED_SAND)),
    GRAVEL("gravel", () -> new ItemStack(Blocks.GRAVEL)),
    SOUL_SAND("soul_sand", () -> new ItemStack(Blocks.SOUL_SAND)),
    SOUL_SOIL("soul_soil", () -> new ItemStack(Blocks.SOUL_SOIL)),
    DIRT("dirt", () -> new ItemStack(Blocks.DIRT)),
    /**
     * Clay uses the clay ball item, not the clay block.
     */
    CLAY("clay", () -> new ItemStack(Items.CLAY_BALL)),
    FLINT("flint", () -> new ItemStack(Items.FLINT));

    private final String name;
    private final Supplier<ItemStack> source;

    InfinityCellVariant(final String name, final Supplier<ItemStack> source) {
        this.name = name;
        this.source = source;
    }

    /**
     * Example: WATER gives infinity_water_cell.
     */
    public String cellName() {
        return "infinity_" + name + "_cell";
    }

    public String plainName() {
        return name;
    }

    /**
     * Returns a new stack each time, so a caller may change it without affecting later calls.
     */
    public ItemStack sourceStack() {
        return source.get();
    }
}
