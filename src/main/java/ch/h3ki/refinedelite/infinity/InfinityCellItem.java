/*
 * Acts as a storage cell item whose storage is an InfinityStorage for one resource derived from
 * its variant's source stack. resource() asks Refined Storage's resource factories for a key: the
 * fluid factory first, then the alternative factories, then the plain item factory. It keeps the
 * first hit in a field reused by later calls. resolve builds storage from that key, while getInfo
 * reports a fixed amount without resolving anything.
 */
package ch.h3ki.refinedelite.infinity;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.storage.SerializableStorage;
import com.refinedmods.refinedstorage.common.api.storage.StorageContainerItem;
import com.refinedmods.refinedstorage.common.api.storage.StorageInfo;
import com.refinedmods.refinedstorage.common.api.storage.StorageRepository;
import com.refinedmods.refinedstorage.common.api.support.resource.PlatformResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceFactory;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jspecify.annotations.Nullable;

/**
 * One cell item, reused for every variant. Instances differ only in their {@link InfinityCellVariant}; the
 * resource a cell provides is derived from the variant's source stack and cached once found.
 */
public class InfinityCellItem extends Item implements StorageContainerItem {
    private final InfinityCellVariant variant;

    /**
     * Null until a lookup succeeds. A failed lookup is not cached, so resource() tries every
     * factory again on the next call.
     */
    private @Nullable PlatformResourceKey resolved;

    public InfinityCellItem(final Properties properties, final InfinityCellVariant variant) {
        // Forces a stack size of one and fire resistance whatever properties the caller passes.
        super(properties.stacksTo(1).fireResistant());
        this.variant = variant;
    }

    public InfinityCellVariant getVariant() {
        return variant;
    }

    private Optional<PlatformResourceKey> resource() {
        if (resolved != null) {
            return Optional.of(resolved);
        }
        final ItemStack source = variant.sourceStack();
        final RefinedStorageApi api = RefinedStorageApi.INSTANCE;
        // Fluid first, then the alternative factories, and the plain item last.
        Optional<PlatformResourceKey> found = fromFactory(api.getFluidResourceFactory(), source);
        if (found.isEmpty()) {
            // Alternative factories are tried in the order the API returns them. The first that
            // yields a key wins, and later ones are not asked.
            for (final ResourceFactory factory : api.getAlternativeResourceFactories()) {
                found = fromFactory(factory, source);
                if (found.isPresent()) {
                    break;
                }
            }
        }
        if (found.isEmpty()) {
            // The plain item factory is the fallback, so a stack that an earlier factory
            // recognises resolves to that resource, never to the item itself.
            found = fromFactory(api.getItemResourceFactory(), source);
        }
        found.ifPresent(key -> resolved = key);
        return found;
    }

    /**
     * Keeps only the resource and discards the factory's amount; a result that is not a
     * PlatformResourceKey counts as no result.
     */
    private static Optional<PlatformResourceKey> fromFactory(final ResourceFactory factory, final ItemStack source) {
        return factory.create(source)
            .map(ResourceAmount::resource)
            .filter(PlatformResourceKey.class::isInstance)
            .map(PlatformResourceKey.class::cast);
    }

    @Override
    public Optional<SerializableStorage> resolve(final StorageRepository storageRepository, final ItemStack stack) {
        // A variant that cannot be resolved yields an empty Optional. Otherwise every call builds
        // a new storage whose change listener marks the repository as changed.
        return resource().map(key -> new InfinityStorage(
            key,
            true,
            InfinityStorageType.INSTANCE,
            storageRepository::markAsChanged
        ));
    }

    @Override
    public Optional<StorageInfo> getInfo(final StorageRepository storageRepository, final ItemStack stack) {
        // Reports the same fixed amount for every stack, even one whose resource cannot be
        // resolved.
        return Optional.of(new StorageInfo(InfinityStorage.REPORTED_AMOUNT, 0));
    }

    @Override
    public void appendHoverText(
        final ItemStack stack,
        final TooltipContext context,
        final TooltipDisplay display,
        final Consumer<Component> tooltip,
        final TooltipFlag flag
    ) {
        super.appendHoverText(stack, context, display, tooltip, flag);
        // The endless line is added after whatever the default tooltip lines are.
        tooltip.accept(Component.translatable("item.refinedelite.infinity_cell.endless").withStyle(ChatFormatting.GRAY));
    }
}
