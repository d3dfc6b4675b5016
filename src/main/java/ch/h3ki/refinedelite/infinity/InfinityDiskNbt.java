package ch.h3ki.refinedelite.infinity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Save format of the item infinity disk: the resource as an item stack and the void setting.
 */
public final class InfinityDiskNbt {
    public static final String TAG_RESOURCE = "Resource";
    public static final String TAG_VOID = "Void";

    private InfinityDiskNbt() {}

    /**
     * The resource is stored as a nested item compound under "Resource", and the void flag is
     * stored beside it.
     */
    public static CompoundTag write(ItemStack resource, boolean voidInserts) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(TAG_RESOURCE, resource.m_41739_(new CompoundTag()));
        tag.m_128379_(TAG_VOID, voidInserts);
        return tag;
    }

    public static ItemStack readResource(CompoundTag tag) {
        // A tag without a resource reads as the empty stack, so a disk can be built from a tag
        // that holds only the void flag.
        return tag.m_128441_(TAG_RESOURCE) ? ItemStack.m_41712_(tag.m_128469_(TAG_RESOURCE)) : ItemStack.f_41583_;
    }

    /** A missing setting reads as voiding inserts. */
    public static boolean readVoidInserts(CompoundTag tag) {
        return !tag.m_128441_(TAG_VOID) || tag.m_128471_(TAG_VOID);
    }
}
