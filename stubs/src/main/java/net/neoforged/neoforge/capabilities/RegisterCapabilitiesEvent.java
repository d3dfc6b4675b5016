// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

/** Where mods say which capabilities their block entities expose. */
public class RegisterCapabilitiesEvent extends Event {
    /**
     * Only block entities here, unlike NeoForge.
     */
    public <T, C, BE extends BlockEntity> void registerBlockEntity(
        BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        capability.register(type, provider);
    }
}
