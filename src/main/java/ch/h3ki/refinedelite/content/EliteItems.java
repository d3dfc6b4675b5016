/*
 * Registers the mod's items through one helper that hands each factory an Item.Properties already
 * carrying that item's registry key. One cell item per InfinityCellVariant is registered in a
 * static block and collected into INFINITY_CELLS. The condenser item wraps the condenser block,
 * reading that block supplier inside its factory.
 */
package ch.h3ki.refinedelite.content;

import ch.h3ki.refinedelite.RefinedElite;
import ch.h3ki.refinedelite.condenser.InfinityCondenserBlockItem;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderItem;
import ch.h3ki.refinedelite.infinity.InfinityCellItem;
import ch.h3ki.refinedelite.infinity.InfinityCellVariant;
import ch.h3ki.refinedelite.infinity.InfinityMatrixItem;
import ch.h3ki.refinedelite.pattern.ElitePatternItem;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Items owned by this mod. */
public final class EliteItems {

    private static final DeferredRegister<Item> REGISTRY =
        DeferredRegister.create(Registries.ITEM, "refinedelite");

    /**
     * Fire resistance and epic rarity are layered onto the properties that already carry the id.
     */
    public static final Supplier<Item> INFINITY_MATRIX = register("infinity_matrix", properties ->
        new InfinityMatrixItem(properties.fireResistant().rarity(Rarity.EPIC)));

    /** One cell item per {@link InfinityCellVariant}, in enum order. */
    public static final Map<InfinityCellVariant, Supplier<Item>> INFINITY_CELLS = new EnumMap<>(InfinityCellVariant.class);

    static {
        // Static initialisers run in textual order, so the cells are registered after the matrix
        // and before the pattern items; each variant's cellName() becomes its registry path.
        for (final InfinityCellVariant variant : InfinityCellVariant.values()) {
            INFINITY_CELLS.put(variant, register(variant.cellName(),
                properties -> new InfinityCellItem(properties, variant)));
        }
    }

    public static final Supplier<Item> ELITE_PATTERN = register("elite_pattern", ElitePatternItem::new);

    public static final Supplier<Item> ELITE_PATTERN_ENCODER =
        register("elite_pattern_encoder", ElitePatternEncoderItem::new);

    public static final Supplier<Item> INFINITY_CONDENSER = register("infinity_condenser",
        properties -> new InfinityCondenserBlockItem(EliteBlocks.INFINITY_CONDENSER.get(), properties));

    private EliteItems() {
    }

    /**
     * Both the properties and the item are created inside the supplier, so nothing is built until
     * the registry runs it. name serves as the registry path and inside the id given to setId,
     * which keeps the two equal.
     */
    private static <T extends Item> Supplier<T> register(final String name, final Function<Item.Properties, T> factory) {
        return REGISTRY.register(name, () -> factory.apply(
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, RefinedElite.id(name)))));
    }

    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
