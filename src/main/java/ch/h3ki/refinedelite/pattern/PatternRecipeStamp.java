/*
 * Records which recipe an encoded pattern was checked against: the recipe id, its recipe type and
 * an optional station block. It has codecs for saving it on a stack and for sending it over the
 * network. ElitePatternItem reads it to choose between a missing-verification warning and a line
 * naming the crafting station the pattern needs.
 */
package ch.h3ki.refinedelite.pattern;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * The recipe a pattern was encoded against: its id, its recipe type and, optionally, the station block.
 */
public record PatternRecipeStamp(Identifier recipeId, Identifier recipeType, Optional<Identifier> stationBlock) {

    public static Codec<PatternRecipeStamp> codec() {
        // The "station" key may be absent from saved data; it then loads as Optional.empty().
        return RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("recipe").forGetter(PatternRecipeStamp::recipeId),
            Identifier.CODEC.fieldOf("type").forGetter(PatternRecipeStamp::recipeType),
            Identifier.CODEC.optionalFieldOf("station").forGetter(PatternRecipeStamp::stationBlock)
        ).apply(instance, PatternRecipeStamp::new));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, PatternRecipeStamp> streamCodec() {
        // The station is written as a presence flag followed by the identifier only when one is
        // present.
        return StreamCodec.composite(
            Identifier.STREAM_CODEC,
            PatternRecipeStamp::recipeId,
            Identifier.STREAM_CODEC,
            PatternRecipeStamp::recipeType,
            ByteBufCodecs.optional(Identifier.STREAM_CODEC),
            PatternRecipeStamp::stationBlock,
            PatternRecipeStamp::new
        );
    }
}
