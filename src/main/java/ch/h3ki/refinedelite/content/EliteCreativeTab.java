/*
 * Registers one creative tab, keyed general under refinedelite, whose title is a translation key
 * and whose icon is the infinity matrix item. Its display callback pulls every entry from the
 * EliteItems suppliers, so it only reads them when the tab's contents are built.
 */
package ch.h3ki.refinedelite.content;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The single creative tab, filled with every item the mod owns. */
public final class EliteCreativeTab {

    private static final DeferredRegister<CreativeModeTab> REGISTRY =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "refinedelite");

    public static final Supplier<CreativeModeTab> TAB = REGISTRY.register("general", () ->
        CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.refinedelite.general"))
            .icon(() -> new ItemStack(EliteItems.INFINITY_MATRIX.get()))
            .displayItems((params, output) -> {
                // The order of the accept calls is the order the items show in the tab.
                output.accept(EliteItems.INFINITY_CONDENSER.get());
                output.accept(EliteItems.INFINITY_MATRIX.get());
                // INFINITY_CELLS is an EnumMap, so the cells are listed in InfinityCellVariant
                // declaration order.
                EliteItems.INFINITY_CELLS.values().forEach(cell -> output.accept(cell.get()));
                output.accept(EliteItems.ELITE_PATTERN.get());
                output.accept(EliteItems.ELITE_PATTERN_ENCODER.get());
            })
            .build());

    private EliteCreativeTab() {
    }

    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
