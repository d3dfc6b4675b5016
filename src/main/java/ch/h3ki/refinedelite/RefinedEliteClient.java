/*
 * Client entry point for the same mod id, constructed only on the client dist. It subscribes to
 * the screen registration event and binds the encoder and condenser menu types to their screen
 * constructors.
 */
package ch.h3ki.refinedelite;

import ch.h3ki.refinedelite.condenser.InfinityCondenserScreen;
import ch.h3ki.refinedelite.content.EliteMenus;
import ch.h3ki.refinedelite.encoder.ElitePatternEncoderScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client-only wiring: screens. Keeping it out of {@link RefinedElite} is what keeps the dedicated server clean. */
@Mod(value = RefinedElite.ID, dist = Dist.CLIENT)
public class RefinedEliteClient {
    public RefinedEliteClient(IEventBus modBus) {
        modBus.addListener(this::registerScreens);
    }

    private void registerScreens(RegisterMenuScreensEvent event) {
        event.register(EliteMenus.ELITE_PATTERN_ENCODER.get(), ElitePatternEncoderScreen::new);
        event.register(EliteMenus.INFINITY_CONDENSER.get(), InfinityCondenserScreen::new);
    }
}
