/*
 * Registers the mod's one client-to-server payload under the "refinedelite" namespace at version
 * "1". Encoder UI actions then reach the server through ElitePatternEncoderAction.handle.
 */
package ch.h3ki.refinedelite.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Elite payload registrations, done on {@link RegisterPayloadHandlersEvent}.
 */
public final class EliteNetwork {
    private EliteNetwork() {
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("refinedelite").versioned("1");
        registrar.playToServer(
                ElitePatternEncoderAction.TYPE,
                ElitePatternEncoderAction.STREAM_CODEC,
                ElitePatternEncoderAction::handle
        );
    }
}
