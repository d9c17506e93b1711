// Stand-in for Minecraft's AdvancementRewards (the game is not served by any reachable registry).
package net.minecraft.advancements;

public record AdvancementRewards() {
    public static final AdvancementRewards EMPTY = new AdvancementRewards();
}
