/*
 * Loads the mod once through the launcher, then checks each registry for entries in the mod's own
 * namespace, in the asserted order. It goes on to check the creative tab, the server-bound action
 * payload, the infinity storage type and the JEI handlers that the load put in place. Only
 * identifiers in the mod's namespace are kept, so content from the game or other mods never
 * changes the counts.
 */
package ch.h3ki.refinedelite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.h3ki.refinedelite.compat.jei.ElitePatternEncoderGhostHandler;
import ch.h3ki.refinedelite.compat.jei.ElitePatternEncoderTransferHandler;
import ch.h3ki.refinedelite.content.EliteCreativeTab;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderScreen;
import ch.h3ki.refinedelite.infinity.InfinityStorageType;

import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Loading the mod as NeoForge and JEI do registers all of its content. */
class LaunchTest {
    /**
     * Keeps the paths of identifiers in the mod's namespace, in the key set's iteration order.
     * That order is why the list comparisons below check order as well as content. An empty
     * iterable gives an empty list.
     */
    private static List<String> ids(Iterable<Identifier> ids) {
        List<String> mine = new java.util.ArrayList<>();
        ids.forEach(id -> {
            if (id.getNamespace().equals(RefinedElite.ID)) {
                mine.add(id.getPath());
            }
        });
        return mine;
    }

    @Test
    void loadingTheModRegistersItsContent() {
        Launcher launcher = Launcher.load();

        List<String> items = ids(BuiltInRegistries.ITEM.keySet());
        // There are 26 items in all, yet only five are named. The first one in registry order must
        // be the matrix.
        assertEquals(26, items.size());
        assertEquals("infinity_matrix", items.get(0));
        assertTrue(items.containsAll(List.of("infinity_water_cell", "infinity_flint_cell", "elite_pattern",
            "elite_pattern_encoder", "infinity_condenser")));
        // Blocks, block entity types, menus and data components are compared as whole lists, so
        // adding, removing or reordering any of them means changing these lists.
        assertEquals(List.of("infinity_condenser"), ids(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(List.of("infinity_condenser"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(List.of("elite_pattern_encoder", "infinity_condenser"), ids(BuiltInRegistries.MENU.keySet()));
        assertEquals(List.of("infinity_cell", "elite_pattern", "pattern_recipe", "encoder_layout", "encoder_station"),
            ids(BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()));

        List<ItemStack> tab = EliteCreativeTab.TAB.get().getDisplayItems();
        // The tab lists the same 26 items, starting with the condenser and ending with the encoder
        // at index 25.
        assertEquals(26, tab.size());
        assertEquals(EliteItems.INFINITY_CONDENSER.get(), tab.get(0).getItem());
        assertEquals(EliteItems.ELITE_PATTERN_ENCODER.get(), tab.get(25).getItem());

        assertTrue(PayloadRegistrar.serverBound().containsKey(RefinedElite.id("elite_pattern_encoder_action")));
        assertEquals(InfinityStorageType.INSTANCE,
            RefinedStorageApi.INSTANCE.getStorageTypeRegistry().get(RefinedElite.id("infinity")).orElseThrow());
        // The ghost handler is looked up by the screen class it serves, while the transfer handler
        // must come first in JEI's list.
        assertInstanceOf(ElitePatternEncoderGhostHandler.class, launcher.jei().ghostHandlers().get(ElitePatternEncoderScreen.class));
        assertInstanceOf(ElitePatternEncoderTransferHandler.class, launcher.jei().transferHandlers().get(0));
    }
}
