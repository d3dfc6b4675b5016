/*
 * Mod entry point, constructed with the mod event bus. It registers the common config, has each
 * content class attach its registries to the bus, and subscribes the setup, network and capability
 * listeners. During common setup it registers the infinity storage type with Refined Storage under
 * this mod's namespace.
 */
package ch.h3ki.refinedelite;

import ch.h3ki.refinedelite.condenser.CondenserCapabilities;
import ch.h3ki.refinedelite.content.EliteBlockEntities;
import ch.h3ki.refinedelite.content.EliteBlocks;
import ch.h3ki.refinedelite.content.EliteCreativeTab;
import ch.h3ki.refinedelite.content.EliteDataComponents;
import ch.h3ki.refinedelite.content.EliteItems;
import ch.h3ki.refinedelite.content.EliteMenus;
import ch.h3ki.refinedelite.infinity.InfinityStorageType;
import ch.h3ki.refinedelite.network.EliteNetwork;

import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Entry point. Registers the config, every registry of the mod, and the setup, network and
 * capability listeners.
 */
@Mod(RefinedElite.ID)
public class RefinedElite {
    public static final String ID = "refinedelite";

    public RefinedElite(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, EliteConfig.SPEC);

        EliteDataComponents.register(modBus);
        EliteBlocks.register(modBus);
        EliteItems.register(modBus);
        EliteBlockEntities.register(modBus);
        EliteMenus.register(modBus);
        EliteCreativeTab.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(EliteNetwork::register);
        modBus.addListener(CondenserCapabilities::register);
    }

    /**
     * Builds an identifier in this mod's namespace, so id("infinity") gives refinedelite:infinity.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(ID, path);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the registration to the main thread instead of running it on the
        // parallel setup thread.
        event.enqueueWork(() -> RefinedStorageApi.INSTANCE
                .getStorageTypeRegistry()
                .register(id("infinity"), InfinityStorageType.INSTANCE));
    }
}
