// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.nbt;

import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.ValueInput;

/** Named values, over the JSON object a block entity saved into. */
public final class CompoundTag {
    private final ValueInput values;

    public CompoundTag() {
        this(new JsonObject());
    }

    public CompoundTag(JsonObject json) {
        this.values = new ValueInput(json);
    }

    public long getLongOr(String name, long fallback) {
        return values.getLongOr(name, fallback);
    }
}
