// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/** Holds what is registered, by id, in registration order. */
public class Registry<T> implements Iterable<T> {
    /**
     * Unlike the game's registries, which freeze after startup, this one never freezes, so
     * register works at any time.
     */
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id) || ids.containsKey(value)) {
            throw new IllegalStateException("Already registered in " + key.identifier() + ": " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public @Nullable Identifier getKey(T value) {
        return ids.get(value);
    }

    public @Nullable T getValue(@Nullable Identifier id) {
        return byId.get(id);
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Codec<T> byNameCodec() {
        // An unknown id throws here, where the game's codec returns a DataResult error instead.
        return Identifier.CODEC.xmap(id -> {
            T value = getValue(id);
            if (value == null) {
                throw new IllegalStateException("Unknown " + key.identifier().getPath() + ": " + id);
            }
            return value;
        }, this::getKey);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
