// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

/** What a block entity reads its data from, over a JSON object. */
public final class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public ValueInput childOrEmpty(String name) {
        return new ValueInput(json.has(name) ? json.getAsJsonObject(name) : new JsonObject());
    }

    public int getIntOr(String name, int fallback) {
        return json.has(name) ? json.get(name).getAsInt() : fallback;
    }

    public long getLongOr(String name, long fallback) {
        return json.has(name) ? json.get(name).getAsLong() : fallback;
    }

    public <T> Optional<T> read(String name, Codec<T> codec) {
        return json.has(name) ? Optional.of(codec.decode(json.get(name))) : Optional.empty();
    }
}
