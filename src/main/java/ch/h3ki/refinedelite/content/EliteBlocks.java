/*
 * Declares the mod's blocks in a deferred register for the refinedelite namespace, and
 * register(modBus) hands that register to the mod event bus; the block instance is only built when
 * the registry runs its factory.
 */
package ch.h3ki.refinedelite.content;

import ch.h3ki.refinedelite.RefinedElite;
import ch.h3ki.refinedelite.condenser.InfinityCondenserBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Blocks owned by this mod. */
public final class EliteBlocks {

    private static final DeferredRegister<Block> REGISTRY =
        DeferredRegister.create(Registries.BLOCK, "refinedelite");

    /**
     * setId gives the properties the key refinedelite:infinity_condenser, the same path as the
     * registered name; the light function ignores its state, so every state of the block emits
     * level 7.
     */
    public static final Supplier<Block> INFINITY_CONDENSER = REGISTRY.register("infinity_condenser", () ->
        new InfinityCondenserBlock(BlockBehaviour.Properties.of()
            .setId(ResourceKey.create(Registries.BLOCK, RefinedElite.id("infinity_condenser")))
            .strength(3.5f)
            .sound(SoundType.METAL)
            .lightLevel(state -> 7)));

    private EliteBlocks() {
    }

    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
