// Stand-in for NeoForge (plain replacement for building and running this mod; not the real loader).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

/** The values a config file may hold, with their defaults; read from the file once it is loaded. */
public final class ModConfigSpec {
    private @Nullable UnmodifiableConfig config;

    /** Takes the loaded file's values; absent or invalid ones read as their defaults. */
    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private @Nullable ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            Object raw = spec.config.get(path);
            // An invalid or absent value reads as its default on every get; NeoForge instead
            // corrects the file when it loads.
            return raw != null && validator.test(raw) ? (T) raw : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments are written into a generated file by the real loader; here they are not kept. */
        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Supplier<T> newElement, Predicate<Object> elementValidator) {
            // newElement is not used here.
            return add(new ConfigValue<>(path, defaultValue,
                raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }
}
