// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's player; {@code connection} is the server player it talks to. */
public class LocalPlayer extends Player {
    /**
     * The game's LocalPlayer.connection is a ClientPacketListener, not a ServerPlayer as here.
     */
    public final ServerPlayer connection;

    public LocalPlayer(ClientLevel level, ServerPlayer connection) {
        super(level);
        this.connection = connection;
    }
}
