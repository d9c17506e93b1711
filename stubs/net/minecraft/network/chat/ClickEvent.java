// Stand-in for Minecraft's ClickEvent (the game is not served by any reachable registry).
package net.minecraft.network.chat;

public interface ClickEvent {
    record SuggestCommand(String command) implements ClickEvent {
    }
}
