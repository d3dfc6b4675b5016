/*
 * Registers the data component types that the mod stores on item stacks. Each type is built with
 * both a persistent codec, used when stacks are saved, and a stream codec, used when stacks are
 * sent over the network, so a value both survives saving and reaches clients. The state classes
 * supply their own codec pair; the encoder station component reuses ItemStack's optional codecs,
 * which also accept an empty stack. The builder lambdas only run once the register is fired
 * through register(modBus).
 */
package ch.h3ki.refinedelite.content;

import ch.h3ki.refinedelite.encoder.EncoderLayoutState;
import ch.h3ki.refinedelite.infinity.InfinityCellState;
import ch.h3ki.refinedelite.pattern.ElitePatternState;
import ch.h3ki.refinedelite.pattern.PatternRecipeStamp;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The data components this mod adds to item stacks. */
public final class EliteDataComponents {

    /**
     * Every entry lands in the refinedelite namespace, so component ids read like
     * refinedelite:infinity_cell.
     */
    private static final DeferredRegister<DataComponentType<?>> REGISTRY =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "refinedelite");

    /** State of one {@code infinity_cell}. */
    public static final Supplier<DataComponentType<InfinityCellState>> INFINITY_CELL =
        REGISTRY.register("infinity_cell", () -> DataComponentType.<InfinityCellState>builder()
            .persistent(InfinityCellState.codec())
            .networkSynchronized(InfinityCellState.streamCodec())
            .build());

    /** Layout of one {@code elite_pattern}. */
    public static final Supplier<DataComponentType<ElitePatternState>> ELITE_PATTERN =
        REGISTRY.register("elite_pattern", () -> DataComponentType.<ElitePatternState>builder()
            .persistent(ElitePatternState.codec())
            .networkSynchronized(ElitePatternState.streamCodec())
            .build());

    /** The recipe stamped into a pattern. */
    public static final Supplier<DataComponentType<PatternRecipeStamp>> PATTERN_RECIPE =
        REGISTRY.register("pattern_recipe", () -> DataComponentType.<PatternRecipeStamp>builder()
            .persistent(PatternRecipeStamp.codec())
            .networkSynchronized(PatternRecipeStamp.streamCodec())
            .build());

    /** The encoder's working layout. */
    public static final Supplier<DataComponentType<EncoderLayoutState>> ENCODER_LAYOUT =
        REGISTRY.register("encoder_layout", () -> DataComponentType.<EncoderLayoutState>builder()
            .persistent(EncoderLayoutState.codec())
            .networkSynchronized(EncoderLayoutState.streamCodec())
            .build());

    /** The station stack held by the encoder. */
    public static final Supplier<DataComponentType<ItemStack>> ENCODER_STATION =
        REGISTRY.register("encoder_station", () -> DataComponentType.<ItemStack>builder()
            .persistent(ItemStack.OPTIONAL_CODEC)
            .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC)
            .build());

    private EliteDataComponents() {
    }

    /**
     * Needs the mod event bus, and has to be called before any Supplier in this class is read,
     * since the component types only exist after the register has run.
     */
    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
