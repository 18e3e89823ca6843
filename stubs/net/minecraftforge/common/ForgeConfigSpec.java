// Stand-in for Forge's ForgeConfigSpec: values held in memory from their defaults.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.*;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Paths, ranges and list validators are ignored, so values are never checked or saved; each starts
 * at its default.
 */
public class ForgeConfigSpec {
    public static class Builder {
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) { return Pair.of(consumer.apply(this), new ForgeConfigSpec()); }
        public ConfigValue<Boolean> define(String path, boolean defaultValue) { return new ConfigValue<>(defaultValue); }
        public ConfigValue<Integer> defineInRange(String path, int defaultValue, int min, int max) { return new ConfigValue<>(defaultValue); }
        public ConfigValue<Double> defineInRange(String path, double defaultValue, double min, double max) { return new ConfigValue<>(defaultValue); }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> validator) {
            return new ConfigValue<>(defaultValue);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }
}
