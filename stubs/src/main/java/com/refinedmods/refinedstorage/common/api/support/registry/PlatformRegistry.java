// Stand-in for the Refined Storage 2 API (plain replacement for building and running this mod; not the real mod).
package com.refinedmods.refinedstorage.common.api.support.registry;

import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/** One of Refined Storage's own registries. */
public final class PlatformRegistry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public void register(Identifier id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Already registered: " + id);
        }
        ids.put(value, id);
    }

    public Optional<T> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Identifier> getId(T value) {
        return Optional.ofNullable(ids.get(value));
    }

    public List<Identifier> getIds() {
        return List.copyOf(byId.keySet());
    }

    public Codec<T> codec() {
        return Identifier.CODEC.xmap(id -> get(id).orElseThrow(() -> new IllegalStateException("Unknown: " + id)),
            value -> getId(value).orElseThrow(() -> new IllegalStateException("Unregistered: " + value)));
    }
}
