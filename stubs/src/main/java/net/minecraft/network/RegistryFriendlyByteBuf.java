// Stand-in for Minecraft's network codecs (plain replacement written for this project's build; not the real library).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A FriendlyByteBuf for registry-aware codecs; this stand-in needs no registry access. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Takes no registry access, unlike Minecraft's, which needs one.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
