// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers a mod's payloads, and carries client-to-server ones through their codec to their handler. */
public final class PayloadRegistrar {
    private record ServerBound<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                               IPayloadHandler<T> handler, String version) {
    }

    private static final Map<Identifier, ServerBound<?>> SERVER_BOUND = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
        CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The version is kept but never compared, unlike NeoForge, which checks it when a client
        // connects.
        if (SERVER_BOUND.putIfAbsent(type.id(), new ServerBound<>(codec, handler, version)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
        return this;
    }

    public static Map<Identifier, ?> serverBound() {
        return Collections.unmodifiableMap(SERVER_BOUND);
    }

    /** Encodes the payload, decodes it on the server side and hands it to its handler for that player. */
    public static void receiveOnServer(CustomPacketPayload payload, Player sender) {
        ServerBound<?> registration = SERVER_BOUND.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        receive(registration, payload, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void receive(ServerBound<T> registration, CustomPacketPayload payload, Player sender) {
        // No connection is used: the payload is encoded and decoded in memory and handled at once
        // on the caller's thread, with a context giving only the sender, unlike NeoForge.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, () -> sender);
    }
}
