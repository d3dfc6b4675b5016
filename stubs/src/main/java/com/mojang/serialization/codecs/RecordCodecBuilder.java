// Stand-in for Mojang's DataFixerUpper serialization library (plain replacement written for this project's build; not the real library).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record codec: the field's MapCodec plus the getter that reads it from the record.
 * Usage: {@code RecordCodecBuilder.create(i -> i.group(a.forGetter(R::a), b.forGetter(R::b)).apply(i, R::new))}.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        if (field == null || getter == null) throw new IllegalArgumentException("field codec and getter must not be null");
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<O>> builder) {
        App<O> app = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override public void encode(O value, JsonObject into) {
                for (RecordCodecBuilder<O, ?> f : app.fields) f.write(value, into);
            }

            @Override public O decode(JsonObject from) {
                Object[] values = new Object[app.fields.size()];
                for (int i = 0; i < values.length; i++) values[i] = app.fields.get(i).field.decode(from);
                return app.factory.apply(values);
            }
        };
    }

    private void write(O value, JsonObject into) {
        field.encode(getter.apply(value), into);
    }

    /** The result of {@code group(...).apply(...)}: the fields and the function building O from their values. */
    public static final class App<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final Function<Object[], O> factory;

        private App(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> factory) {
            this.fields = fields;
            this.factory = factory;
        }
    }

    /** Fields grouped by {@code Instance.group}, waiting for the factory given to {@code apply}. */
    public abstract static class Product<O> {
        final List<RecordCodecBuilder<O, ?>> fields = new ArrayList<>();

        App<O> app(Function<Object[], O> factory) {
            return new App<>(List.copyOf(fields), factory);
        }
    }

    /** Starts a record codec definition; {@code group} takes 1 to 9 fields. */
    public static final class Instance<O> {
        private Instance() {
        }

        @SafeVarargs
        private static <O, P extends Product<O>> P with(P product, RecordCodecBuilder<O, ?>... fields) {
            product.fields.addAll(Arrays.asList(fields));
            return product;
        }

        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return with(new P1<>(), f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return with(new P2<>(), f1, f2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            return with(new P3<>(), f1, f2, f3);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return with(new P4<>(), f1, f2, f3, f4);
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5) {
            return with(new P5<>(), f1, f2, f3, f4, f5);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6) {
            return with(new P6<>(), f1, f2, f3, f4, f5, f6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7) {
            return with(new P7<>(), f1, f2, f3, f4, f5, f6, f7);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8) {
            return with(new P8<>(), f1, f2, f3, f4, f5, f6, f7, f8);
        }

        /**
         * Nine fields is the stub's limit. The real Instance.group has overloads for up to sixteen
         * fields, so a record codec with ten or more fields will not compile against this stub.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6, RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) {
            return with(new P9<>(), f1, f2, f3, f4, f5, f6, f7, f8, f9);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P1<O, T1> extends Product<O> {
        /**
         * The instance argument is ignored here and only fixes the type parameter. The real
         * builder combines the grouped fields through that instance, while this stub decodes them
         * in group order into an Object array.
         */
        public App<O> apply(Instance<O> instance, Function<T1, O> factory) {
            return app(a -> factory.apply((T1) a[0]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P2<O, T1, T2> extends Product<O> {
        public App<O> apply(Instance<O> instance, BiFunction<T1, T2, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, T1, T2, T3> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, T1, T2, T3, T4> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P5<O, T1, T2, T3, T4, T5> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends Product<O> {
        public App<O> apply(Instance<O> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> factory) {
            return app(a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]));
        }
    }
}
