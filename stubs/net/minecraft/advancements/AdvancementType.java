// Stand-in for Minecraft's AdvancementType (the game is not served by any reachable registry).
package net.minecraft.advancements;

public enum AdvancementType {
    TASK
}
