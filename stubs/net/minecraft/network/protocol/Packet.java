// Stand-in for Minecraft's Packet (the game is not served by any reachable registry).
package net.minecraft.network.protocol;

import java.util.List;

public interface Packet<T> {
    /**
     * What the client is told, as console lines.
     */
    List<String> describe();
}
