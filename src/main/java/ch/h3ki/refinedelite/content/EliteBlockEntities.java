/*
 * Registers the mod's block entity types under the refinedelite namespace, and register(modBus)
 * attaches them to the mod event bus; the condenser type is tied to the condenser block.
 */
package ch.h3ki.refinedelite.content;

import ch.h3ki.refinedelite.condenser.InfinityCondenserBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Block entities owned by this mod. */
public final class EliteBlockEntities {

    private static final DeferredRegister<BlockEntityType<?>> REGISTRY =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "refinedelite");

    /**
     * The block supplier is read inside the lambda, so it is only resolved when the registry runs
     * this factory.
     */
    public static final Supplier<BlockEntityType<InfinityCondenserBlockEntity>> INFINITY_CONDENSER =
        REGISTRY.register("infinity_condenser", () ->
            new BlockEntityType<>(InfinityCondenserBlockEntity::new, Set.of(EliteBlocks.INFINITY_CONDENSER.get())));

    private EliteBlockEntities() {
    }

    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
