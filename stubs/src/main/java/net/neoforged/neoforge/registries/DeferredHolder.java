// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** An entry that will exist once its registry's register event has fired. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private @Nullable T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // Only a value bound by its DeferredRegister counts; NeoForge also looks the id up in the
        // registry.
        if (value == null) {
            throw new NullPointerException("Registry entry not present yet: " + id);
        }
        return value;
    }
}
