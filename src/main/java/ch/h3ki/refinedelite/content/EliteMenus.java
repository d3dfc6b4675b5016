/*
 * Registers the mod's two menu types with the default feature flags. Each factory receives only a
 * sync id and the player inventory, so it fills in the remaining constructor argument itself.
 */
package ch.h3ki.refinedelite.content;

import ch.h3ki.refinedelite.condenser.InfinityCondenserMenu;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menus owned by this mod. */
public final class EliteMenus {

    private static final DeferredRegister<MenuType<?>> REGISTRY =
        DeferredRegister.create(Registries.MENU, "refinedelite");

    /**
     * With no hand in the factory arguments, this path always builds the menu for the main hand.
     */
    public static final Supplier<MenuType<ElitePatternEncoderMenu>> ELITE_PATTERN_ENCODER =
        REGISTRY.register("elite_pattern_encoder", () -> new MenuType<>(
            (syncId, inventory) -> new ElitePatternEncoderMenu(syncId, inventory, InteractionHand.MAIN_HAND),
            FeatureFlags.DEFAULT_FLAGS));

    /**
     * null is passed as the third constructor argument, so the menu's constructor has to work
     * without it on this path.
     */
    public static final Supplier<MenuType<InfinityCondenserMenu>> INFINITY_CONDENSER =
        REGISTRY.register("infinity_condenser", () -> new MenuType<>(
            (syncId, inventory) -> new InfinityCondenserMenu(syncId, inventory, null),
            FeatureFlags.DEFAULT_FLAGS));

    private EliteMenus() {
    }

    public static void register(final IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
