/*
 * Holds the full encoded state of an Elite Pattern and converts it to saved data, to network bytes
 * and to an RS Pattern. Both codecs build through the validating constructor, so decoded sizes get
 * the same range check as new ones. toPattern merges equal ingredient and output resources into
 * sums, which drops slot and side targets and the grid size; those remain only on this record.
 */
package ch.h3ki.refinedelite.pattern;

import ch.h3ki.refinedelite.infinity.EliteResourceCodecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.refinedmods.refinedstorage.api.autocrafting.Ingredient;
import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.PatternLayout;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceList;
import com.refinedmods.refinedstorage.api.resource.list.MutableResourceListImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Everything an Elite Pattern remembers: its grid size, the list of {@link SlotIngredient}s, the outputs and
 * whether it is a processing pattern. Two ingredients holding the same resource stay separate here; they are only
 * merged when the RS pattern is built.
 */
public record ElitePatternState(
    UUID id,
    int gridWidth,
    int gridHeight,
    List<SlotIngredient> ingredients,
    List<ResourceAmount> outputs,
    boolean processing
) {
    /** The largest grid side a state may have. */
    public static final int MAX_GRID_SIZE = GridSize.THIRTEEN.side();

    public ElitePatternState(final UUID id,
                             final int gridWidth,
                             final int gridHeight,
                             final List<SlotIngredient> ingredients,
                             final List<ResourceAmount> outputs,
                             final boolean processing) {
        // Width and height are checked separately and only against 1..13, so non-square sizes and
        // a side of 1 pass here even though GridSize has only square sizes from 2.
        if (gridWidth < 1 || gridWidth > MAX_GRID_SIZE
            || gridHeight < 1 || gridHeight > MAX_GRID_SIZE) {
            throw new IllegalArgumentException(
                "Grid must be between 1x1 and " + MAX_GRID_SIZE + "x" + MAX_GRID_SIZE
                    + ", was " + gridWidth + "x" + gridHeight);
        }
        this.id = id;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        // List.copyOf gives immutable lists and throws on null elements, so a built state cannot
        // be changed through the lists passed in.
        this.ingredients = List.copyOf(ingredients);
        this.outputs = List.copyOf(outputs);
        this.processing = processing;
    }

    public static Codec<ElitePatternState> codec() {
        // Saved keys are "width" and "height" rather than the component names. A saved state with
        // no "processing" key loads as a processing pattern.
        return RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(ElitePatternState::id),
            Codec.INT.fieldOf("width").forGetter(ElitePatternState::gridWidth),
            Codec.INT.fieldOf("height").forGetter(ElitePatternState::gridHeight),
            Codec.list(SlotIngredient.codec(EliteResourceCodecs.codec())).fieldOf("ingredients").forGetter(ElitePatternState::ingredients),
            Codec.list(EliteResourceCodecs.amountCodec()).fieldOf("outputs").forGetter(ElitePatternState::outputs),
            Codec.BOOL.optionalFieldOf("processing", true).forGetter(ElitePatternState::processing)
        ).apply(instance, ElitePatternState::new));
    }

    public static StreamCodec<RegistryFriendlyByteBuf, ElitePatternState> streamCodec() {
        // The network form writes every field, processing included, in component order, and
        // reading it back goes through the same constructor check.
        return StreamCodec.composite(
            UUIDUtil.STREAM_CODEC,
            ElitePatternState::id,
            ByteBufCodecs.VAR_INT,
            ElitePatternState::gridWidth,
            ByteBufCodecs.VAR_INT,
            ElitePatternState::gridHeight,
            ByteBufCodecs.collection(ArrayList::new, EliteResourceCodecs.slotIngredientStreamCodec()),
            ElitePatternState::ingredients,
            ByteBufCodecs.collection(ArrayList::new, EliteResourceCodecs.amountStreamCodec()),
            ElitePatternState::outputs,
            ByteBufCodecs.BOOL,
            ElitePatternState::processing,
            ElitePatternState::new
        );
    }

    /** A pattern needs at least one ingredient and one output to be usable. */
    public boolean isUsable() {
        // Grid size and slot targets play no part in this check.
        return !ingredients.isEmpty() && !outputs.isEmpty();
    }

    /**
     * Builds the RS pattern from the merged ingredients and outputs: identical resources are summed, first-seen
     * order is kept. The grid size and slot targets are not part of the RS pattern.
     */
    public Pattern toPattern() {
        // A processing state gets an external layout; otherwise an internal layout is built with
        // an empty third list. Each call re-merges, giving a new Pattern with the same id.
        return new Pattern(
            id,
            processing
                ? PatternLayout.external(mergedIngredients(), mergedOutputs())
                : PatternLayout.internal(mergedIngredients(), mergedOutputs(), List.of())
        );
    }

    private List<Ingredient> mergedIngredients() {
        // The order-preserving list sums amounts for equal resources and keeps first-seen order.
        // Example: A×2 pinned to slot 0, then B×1, then A×3 pinned to slot 5 become A×5 followed
        // by B×1, each as an Ingredient with a single resource, so the slot pins are lost.
        final MutableResourceList merged = MutableResourceListImpl.orderPreserving();
        ingredients.forEach(ingredient -> merged.add(ingredient.resource(), ingredient.amount()));
        return merged.copyState().stream()
            .map(amount -> new Ingredient(amount.amount(), List.of(amount.resource())))
            .toList();
    }

    private List<ResourceAmount> mergedOutputs() {
        final MutableResourceList merged = MutableResourceListImpl.orderPreserving();
        // Outputs are merged the same way: C×1 followed by C×4 becomes one C×5.
        outputs.forEach(output -> merged.add(output.resource(), output.amount()));
        return List.copyOf(merged.copyState());
    }
}
