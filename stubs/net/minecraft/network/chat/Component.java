// Stand-in for Minecraft's Component (the game is not served by any reachable registry).
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /**
     * Hands each part's text to the consumer with its style, inherited from the parent where unset.
     */
    void visit(BiConsumer<String, Style> consumer, Style parent);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((part, style) -> text.append(part), Style.EMPTY);
        return text.toString();
    }
}
