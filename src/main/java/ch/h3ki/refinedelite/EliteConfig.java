/*
 * Defines the mod's three common config values on one ModConfigSpec builder and exposes them
 * through static getters. Static fields initialise top to bottom: the builder comes first, each
 * define call then adds an entry, and SPEC is built from them last. The entry point registers
 * SPEC. Every getter goes through read, so a caller asking before the config has loaded gets the
 * defined default instead of an exception.
 */
package ch.h3ki.refinedelite;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Tunables.
 *
 * <p>Values are read on every call rather than cached at registration.
 */
public final class EliteConfig {
    private EliteConfig() {}

    /**
     * Must be initialised before the values below, because each define call uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue REQUIRE_VERIFIED_RECIPES =
            BUILDER.comment(
                            "Crafting patterns must match a recipe that is actually registered in the game.",
                            "Refined Storage carries internal patterns out itself and takes the pattern's word for",
                            "what the ingredients make, so with this off an Elite Pattern can turn anything into",
                            "anything. Processing patterns are unaffected - there the machine does the work.")
                    .define("requireVerifiedRecipes", true);

    private static final ModConfigSpec.BooleanValue REQUIRE_CRAFTING_STATION =
            BUILDER.comment(
                            "A crafting pattern whose recipe belongs to another mod only works when the",
                            "autocrafter faces that mod's crafting station. This is what keeps a recipe that needs",
                            "a big table needing it: Refined Storage would otherwise run it out of thin air.",
                            "Vanilla recipes need nothing, exactly as Refined Storage's own patterns do.")
                    .define("requireCraftingStation", true);

    /**
     * Only the type of each entry is validated here, not the format described above; the supplier
     * gives a new entry an empty string as its starting value.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> STATION_OVERRIDES =
            BUILDER.comment(
                            "Name the exact block a recipe type needs, instead of accepting any block from the",
                            "same mod. Use this to keep a mod's tiers apart - a 9x9 recipe should not be satisfied",
                            "by that mod's smallest table.",
                            "Format: <recipe type>=<block>, or <recipe type>@<grid side>=<block> for one size only.",
                            "Example: extendedcrafting:table_crafting@7=extendedcrafting:elite_table",
                            "An entry naming a block that does not exist in this instance is ignored, so a wrong",
                            "line can never make a legitimate pattern unusable.")
                    .defineList("stationOverrides", List.of(), () -> "", entry -> entry instanceof String);

    /**
     * Built after every define, so it holds all three entries; a value defined below this line
     * would not belong to the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Each getter's fallback equals the default in its define call, so a read before loading
     * behaves like an untouched config.
     */
    public static boolean requireVerifiedRecipes() {
        return read(REQUIRE_VERIFIED_RECIPES, true);
    }

    public static boolean requireCraftingStation() {
        return read(REQUIRE_CRAFTING_STATION, true);
    }

    public static List<? extends String> stationOverrides() {
        return read(STATION_OVERRIDES, List.of());
    }

    /**
     * The config is only readable once its spec is loaded; until then the fallback is returned
     * instead of failing the caller.
     */
    private static <T> T read(ModConfigSpec.ConfigValue<T> value, T fallback) {
        // Throwable is caught, so any failure of get, not only an unloaded config, yields the
        // fallback.
        try {
            return value.get();
        } catch (Throwable notLoadedYet) {
            return fallback;
        }
    }
}
