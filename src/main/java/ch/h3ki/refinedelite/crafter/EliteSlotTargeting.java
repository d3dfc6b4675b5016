package ch.h3ki.refinedelite.crafter;

import ch.h3ki.refinedelite.pattern.SlotIngredient;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.task.ExternalPatternSink;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

/**
 * Connects the encoder pins to the external sink. Slot ingredients are remembered per pattern id;
 * {@link #setCurrent}/{@link #clear} bracket the pattern currently being delivered on this thread.
 */
public final class EliteSlotTargeting {

    /**
     * Per-thread so concurrent deliveries each see their own pattern; clear must follow setCurrent
     * or the pattern leaks to later work on that thread.
     */
    private static final ThreadLocal<Pattern> CURRENT = new ThreadLocal<>();
    /** patternId to slot ingredients, only for patterns with at least one pin. */
    private static final Map<UUID, List<SlotIngredient>> TARGETS = new ConcurrentHashMap<>();

    private EliteSlotTargeting() {
    }

    public static void remember(final UUID patternId, final List<SlotIngredient> ingredients) {
        if (ingredients.stream().anyMatch(SlotIngredient::isPinned)) {
            // Stores an immutable copy so later edits to the caller's list do not change delivery.
            TARGETS.put(patternId, List.copyOf(ingredients));
        } else {
            TARGETS.remove(patternId);
        }
    }

    /** Drops the remembered ingredients of a pattern. */
    public static void forget(final UUID patternId) {
        TARGETS.remove(patternId);
    }

    public static void setCurrent(final Pattern pattern) {
        CURRENT.set(pattern);
    }

    public static void clear() {
        CURRENT.remove();
    }

    /**
     * {@code Optional.empty} means "not ours" (no current pattern, no pinned ingredients for it,
     * resources other than those the pins describe, or no facing to deliver from): the caller keeps
     * its own handling. Otherwise the result tells whether every ingredient was accepted by the
     * container in front of the crafter.
     */
    public static Optional<Boolean> tryInsert(final ServerLevel level, final BlockPos crafter,
        @Nullable final Direction facing, final Collection<ResourceAmount> resources, final Action action) {
        final Pattern pattern = CURRENT.get();
        if (pattern == null || facing == null) {
            return Optional.empty();
        }
        final List<SlotIngredient> ingredients = TARGETS.get(pattern.id());
        // The target is the block in front of the crafter, entered through its face that points
        // back at the crafter.
        return ingredients == null || !describe(ingredients, resources) ? Optional.empty() : Optional.of(
            new EliteItemSink(level, crafter.relative(facing), facing.getOpposite())
                .insertAll(ingredients, action == Action.SIMULATE) == ExternalPatternSink.Result.ACCEPTED);
    }

    /** Whether the ingredients add up, resource by resource, to exactly the resources handed over. */
    private static boolean describe(final List<SlotIngredient> ingredients, final Collection<ResourceAmount> resources) {
        return totals(ingredients.stream().map(i -> new ResourceAmount(i.resource(), i.amount())))
            .equals(totals(resources.stream()));
    }

    /** The amount of each resource, added up. */
    private static Map<ResourceKey, Long> totals(final Stream<ResourceAmount> amounts) {
        return amounts.collect(Collectors.toMap(ResourceAmount::resource, ResourceAmount::amount, Long::sum));
    }
}
