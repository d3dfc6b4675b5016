// Stand-in for Minecraft (plain replacement for building and running this mod; not the real game).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jspecify.annotations.Nullable;

/** A piece of text: literal, or a translation key with arguments. */
public record Component(@Nullable String key, @Nullable String text, List<Object> args, @Nullable ChatFormatting style) {
    public static Component translatable(String key, Object... args) {
        return new Component(key, null, Arrays.asList(args), null);
    }

    public static Component literal(String text) {
        return new Component(null, text, List.of(), null);
    }

    /**
     * Returns a new component, unlike Minecraft, whose withStyle changes the component itself and
     * returns it.
     */
    public Component withStyle(ChatFormatting formatting) {
        return new Component(key, text, args, formatting);
    }

    /** The text as shown, translated through the loaded language. */
    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] shown = args.stream().map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(Language.getOrDefault(key), shown);
    }
}
