package ch.h3ki.refinedelite.infinity;

import net.minecraft.world.item.Item;

/** The Infinity Matrix, the product of the Infinity Condenser. */
public class InfinityMatrixItem extends Item {

    /**
     * Carries no behaviour of its own; the condenser fills its output slot with it.
     */
    public InfinityMatrixItem(final Properties properties) {
        super(properties);
    }
}
