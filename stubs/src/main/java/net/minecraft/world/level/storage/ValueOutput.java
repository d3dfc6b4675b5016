// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/** Where a block entity writes its data, over a JSON object. */
public final class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    public ValueOutput child(String name) {
        JsonObject child = new JsonObject();
        json.add(name, child);
        return new ValueOutput(child);
    }

    public void putInt(String name, int value) {
        json.addProperty(name, value);
    }

    public void putLong(String name, long value) {
        json.addProperty(name, value);
    }

    public <T> void store(String name, Codec<T> codec, T value) {
        json.add(name, codec.encode(value));
    }
}
