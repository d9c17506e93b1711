// Stand-in for Minecraft's MutableComponent (the game is not served by any reachable registry).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Unlike Minecraft's visitor, which can stop early with a result, this one always visits every
     * part.
     */
    @Override
    public void visit(BiConsumer<String, Style> consumer, Style parent) {
        Style own = style.applyTo(parent);
        consumer.accept(text, own);
        for (Component sibling : siblings) {
            sibling.visit(consumer, own);
        }
    }
}
