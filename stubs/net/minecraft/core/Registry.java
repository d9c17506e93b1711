// Stand-in for Minecraft's Registry (the game is not served by any reachable registry): entries by id.
package net.minecraft.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public void register(Identifier id, T value) {
        entries.put(id, new Holder.Reference<>(value));
    }

    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }
}
