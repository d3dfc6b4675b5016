// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/** The capabilities blocks expose. */
public final class Capabilities {
    private Capabilities() {
    }

    public static final class Item {
        /**
         * Only the block capability is defined here, while NeoForge's class also holds entity and
         * item capabilities.
         */
        public static final BlockCapability<ResourceHandler<ItemResource>, @Nullable Direction> BLOCK =
            BlockCapability.create(Identifier.fromNamespaceAndPath("neoforge", "item_handler"));

        private Item() {
        }
    }

    public static final class Fluid {
        public static final BlockCapability<ResourceHandler<FluidResource>, @Nullable Direction> BLOCK =
            BlockCapability.create(Identifier.fromNamespaceAndPath("neoforge", "fluid_handler"));

        private Fluid() {
        }
    }
}
