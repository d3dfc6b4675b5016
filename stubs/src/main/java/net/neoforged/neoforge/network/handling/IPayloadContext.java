// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows of where the payload came from. */
@FunctionalInterface
public interface IPayloadContext {
    /**
     * Only the player here.
     */
    Player player();
}
