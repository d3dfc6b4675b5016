// Stand-in for Mojang's DataFixerUpper serialization library (plain replacement written for this project's build; not the real library).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Converts values of type A to and from Gson JSON trees. Errors are thrown as IllegalStateException. */
public interface Codec<A> {
    /**
     * Unlike the real library, which encodes and decodes through DynamicOps and reports failures
     * as a DataResult, this stub works only on Gson trees. It returns the element directly and
     * throws on failure.
     */
    JsonElement encode(A value);

    A decode(JsonElement json);

    /**
     * Decoding goes through intValueExact, so 1.5 or 3000000000 is thrown out as an error. The
     * real Codec.INT converts with Number.intValue, which truncates 1.5 to 1 and wraps values out
     * of range.
     */
    Codec<Integer> INT = simple(JsonPrimitive::new, json -> number(json).intValueExact());
    /**
     * As with INT, a fraction or an out-of-range value throws here, where the real LONG truncates
     * with Number.longValue.
     */
    Codec<Long> LONG = simple(JsonPrimitive::new, json -> number(json).longValueExact());
    Codec<Boolean> BOOL = simple(JsonPrimitive::new, json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) return json.getAsBoolean();
        throw new IllegalStateException("Not a boolean: " + json);
    });
    Codec<String> STRING = simple(JsonPrimitive::new, json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return json.getAsString();
        throw new IllegalStateException("Not a string: " + json);
    });

    /** A JSON array of elements; decodes to a mutable ArrayList. */
    static <E> Codec<List<E>> list(Codec<E> element) {
        return simple(values -> {
            JsonArray array = new JsonArray();
            for (E e : values) array.add(element.encode(e));
            return array;
        }, json -> {
            if (!json.isJsonArray()) throw new IllegalStateException("Not a list: " + json);
            List<E> result = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) result.add(element.decode(e));
            return result;
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return simple(value -> self.encode(from.apply(value)), json -> to.apply(self.decode(json)));
    }

    /** A required field; decoding fails with the field's name when it is missing. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public void encode(A value, JsonObject into) {
                into.add(name, encodeField(self, name, value));
            }

            @Override public A decode(JsonObject from) {
                JsonElement json = from.get(name);
                if (json == null || json.isJsonNull()) throw new IllegalStateException("Missing required field '" + name + "'");
                return decodeField(self, name, json);
            }
        };
    }

    /** An optional field: absent decodes to Optional.empty(); an empty value is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public void encode(Optional<A> value, JsonObject into) {
                if (value.isPresent()) into.add(name, encodeField(self, name, value.get()));
            }

            @Override public Optional<A> decode(JsonObject from) {
                JsonElement json = from.get(name);
                return json == null || json.isJsonNull() ? Optional.empty() : Optional.of(decodeField(self, name, json));
            }
        };
    }

    /** An optional field with a default: absent decodes to the default; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    /**
     * A codec for E whose JSON object holds a "type" field (this codec's encoding of the value's type)
     * and the fields of that type's MapCodec.
     */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> typeOf,
                                  Function<? super A, ? extends MapCodec<? extends E>> codecOf) {
        MapCodec<A> typeField = fieldOf("type");
        return new MapCodec<E>() {
            @Override public void encode(E value, JsonObject into) {
                A type = typeOf.apply(value);
                typeField.encode(type, into);
                ((MapCodec<E>) codecOf.apply(type)).encode(value, into);
            }

            @Override public E decode(JsonObject from) {
                return codecOf.apply(typeField.decode(from)).decode(from);
            }
        }.codec();
    }

    private static <A> Codec<A> simple(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override public JsonElement encode(A value) {
                if (value == null) throw new IllegalArgumentException("Cannot encode a null value");
                return encoder.apply(value);
            }

            @Override public A decode(JsonElement json) {
                if (json == null) throw new IllegalStateException("Cannot decode a missing (null) JSON element");
                try {
                    return decoder.apply(json);
                } catch (ArithmeticException e) {
                    throw new IllegalStateException("Number out of range or not whole: " + json, e);
                }
            }
        };
    }

    private static BigDecimal number(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return json.getAsBigDecimal();
        throw new IllegalStateException("Not a number: " + json);
    }

    private static <A> JsonElement encodeField(Codec<A> codec, String name, A value) {
        try {
            return codec.encode(value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
        }
    }

    private static <A> A decodeField(Codec<A> codec, String name, JsonElement json) {
        try {
            return codec.decode(json);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Field '" + name + "': " + e.getMessage(), e);
        }
    }
}
