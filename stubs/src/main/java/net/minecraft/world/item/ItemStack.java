// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** A count of one item kind with its data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    /** A non-empty stack as JSON: id, count and the persistent components. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(ItemStack stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            json.addProperty("count", stack.getCount());
            JsonObject components = new JsonObject();
            // The game writes only the components that differ from the item's defaults, with
            // removed ones marked; this stub writes every stored component that has a codec.
            stack.components.forEach((type, value) -> {
                if (type.codec() != null) {
                    components.add(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)), encodeValue(type, value));
                }
            });
            if (components.size() > 0) {
                json.add("components", components);
            }
            return json;
        }

        @Override
        public ItemStack decode(JsonElement json) {
            JsonObject object = json.getAsJsonObject();
            ItemStack stack = new ItemStack(item(Identifier.parse(object.get("id").getAsString())),
                object.has("count") ? object.get("count").getAsInt() : 1);
            if (object.has("components")) {
                object.getAsJsonObject("components").entrySet().forEach(entry -> {
                    DataComponentType<?> type = componentType(Identifier.parse(entry.getKey()));
                    stack.components.put(type, Objects.requireNonNull(type.codec(), entry.getKey()).decode(entry.getValue()));
                });
            }
            return stack;
        }
    };

    /** Like CODEC, with the empty stack as an empty object. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public JsonElement encode(ItemStack stack) {
            return stack.isEmpty() ? new JsonObject() : CODEC.encode(stack);
        }

        @Override
        public ItemStack decode(JsonElement json) {
            return json.getAsJsonObject().has("id") ? CODEC.decode(json) : EMPTY;
        }
    };

    /** Count, item id, then each component by id through its stream codec; the empty stack is a count of 0. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            ItemStack stack = new ItemStack(item(Identifier.parse(buf.readUtf())), count);
            for (int i = buf.readVarInt(); i > 0; i--) {
                DataComponentType<?> type = componentType(Identifier.parse(buf.readUtf()));
                stack.components.put(type, type.streamCodec().decode(buf));
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.getCount());
            // The game sends the item as a numeric registry id and the components as an
            // added-and-removed patch; this stub sends text ids and every stored component.
            buf.writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
            buf.writeVarInt(stack.components.size());
            stack.components.forEach((type, value) -> {
                buf.writeUtf(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
                encodeValue(buf, type, value);
            });
        }
    };

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, new LinkedHashMap<>());
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private static Item item(Identifier id) {
        return Objects.requireNonNull(BuiltInRegistries.ITEM.getValue(id), () -> "Unknown item " + id);
    }

    private static DataComponentType<?> componentType(Identifier id) {
        return Objects.requireNonNull(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id), () -> "Unknown component " + id);
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encodeValue(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    @SuppressWarnings("unchecked")
    private static <T> void encodeValue(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        // The game reads this from the stack's max stack size component; this stub always takes
        // the item's default.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // The game also treats a damaged damageable stack as not stackable; this stub checks only
        // the size.
        return getMaxStackSize() > 1;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        return isEmpty() ? EMPTY : new ItemStack(item, newCount, new LinkedHashMap<>(components));
    }

    /** Takes up to {@code amount} off this stack as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack split = copyWithCount(taken);
        shrink(taken);
        return split;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) {
        // Only components set on this stack are found; the game also returns the item's default
        // components.
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, @Nullable T value) {
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    public void remove(DataComponentType<?> type) {
        components.remove(type);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public Component getHoverName() {
        // The game shows a custom name component first; this stub always gives the item's name.
        return getItem().getName();
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() || a.components.equals(b.components));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
