package ch.h3ki.refinedelite.condenser;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The item of the Infinity Condenser block. */
public class InfinityCondenserBlockItem extends BlockItem {

    /**
     * Adds nothing to BlockItem; the block and properties pass through unchanged.
     */
    public InfinityCondenserBlockItem(final Block block, final Properties properties) {
        super(block, properties);
    }
}
