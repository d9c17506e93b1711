// Stand-in for Minecraft's Criterion (the game is not served by any reachable registry).
package net.minecraft.advancements;

public record Criterion<T>(T triggerInstance) {
}
