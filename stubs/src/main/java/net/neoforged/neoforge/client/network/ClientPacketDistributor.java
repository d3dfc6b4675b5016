// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads from the client to the server (in single player, the client player's server twin). */
public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (Minecraft.getInstance().player == null) {
            throw new IllegalStateException("No connection to a server");
        }
        PayloadRegistrar.receiveOnServer(payload, Minecraft.getInstance().player.connection);
        for (CustomPacketPayload next : payloads) {
            PayloadRegistrar.receiveOnServer(next, Minecraft.getInstance().player.connection);
        }
    }
}
