// Stand-in for Mojang's DataFixerUpper serialization library (plain replacement written for this project's build; not the real library).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

/** Converts values of type A to and from fields of a JSON object. */
public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);

    public abstract A decode(JsonObject from);

    /** A codec that writes and reads a whole JSON object. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public JsonElement encode(A value) {
                if (value == null) throw new IllegalArgumentException("Cannot encode a null value");
                JsonObject object = new JsonObject();
                self.encode(value, object);
                return object;
            }

            @Override public A decode(JsonElement json) {
                if (json == null || !json.isJsonObject()) throw new IllegalStateException("Not a JSON object: " + json);
                return self.decode(json.getAsJsonObject());
            }
        };
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override public void encode(B value, JsonObject into) {
                self.encode(from.apply(value), into);
            }

            @Override public B decode(JsonObject object) {
                return to.apply(self.decode(object));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
