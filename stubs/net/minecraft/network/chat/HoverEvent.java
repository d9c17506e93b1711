// Stand-in for Minecraft's HoverEvent (the game is not served by any reachable registry).
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
