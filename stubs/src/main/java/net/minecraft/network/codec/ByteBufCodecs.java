// Stand-in for Minecraft's network codecs (plain replacement written for this project's build; not the real library).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.Collection;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.network.FriendlyByteBuf;

/** Common StreamCodecs over plain ByteBufs. */
public final class ByteBufCodecs {
    /**
     * Too large a count throws IllegalStateException here on both reading and writing, unlike
     * Minecraft, which throws DecoderException when reading and EncoderException when writing.
     */
    private ByteBufCodecs() {
    }

    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, v) -> friendly(buf).writeVarInt(v), buf -> friendly(buf).readVarInt());
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of((buf, v) -> friendly(buf).writeVarLong(v), buf -> friendly(buf).readVarLong());
    public static final StreamCodec<ByteBuf, Boolean> BOOL =
            StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 =
            StreamCodec.of((buf, v) -> friendly(buf).writeUtf(v), buf -> friendly(buf).readUtf());

    /** Writes a value as its VarInt id. */
    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> friendly(buf).writeVarInt(toId.applyAsInt(v)),
                buf -> byId.apply(friendly(buf).readVarInt()));
    }

    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return collection(factory, element, Integer.MAX_VALUE);
    }

    /** A VarInt size followed by the elements; sizes above maxSize are refused both ways. */
    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element, int maxSize) {
        return StreamCodec.of((buf, values) -> {
            checkSize(values.size(), maxSize);
            friendly(buf).writeVarInt(values.size());
            for (V v : values) element.encode(buf, v);
        }, buf -> {
            int size = checkSize(friendly(buf).readVarInt(), maxSize);
            C result = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) result.add(element.decode(buf));
            return result;
        });
    }

    /** A boolean presence flag, then the value when present. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    private static int checkSize(int size, int maxSize) {
        if (size < 0) throw new IllegalStateException("Negative collection size " + size);
        if (size > maxSize) throw new IllegalStateException("Collection size " + size + " exceeds maximum of " + maxSize);
        return size;
    }

    private static FriendlyByteBuf friendly(ByteBuf buf) {
        return buf instanceof FriendlyByteBuf f ? f : new FriendlyByteBuf(buf);
    }
}
