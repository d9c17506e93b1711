// Stand-in for Minecraft's Style (the game is not served by any reachable registry).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null);

    private final ChatFormatting color;
    private final HoverEvent hoverEvent;
    private final ClickEvent clickEvent;

    /**
     * Only color, hover and click are kept here, while Minecraft's Style also carries settings
     * such as bold, italic, insertion and font.
     */
    private Style(ChatFormatting color, HoverEvent hoverEvent, ClickEvent clickEvent) {
        this.color = color;
        this.hoverEvent = hoverEvent;
        this.clickEvent = clickEvent;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color, hoverEvent, clickEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, hoverEvent, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, hoverEvent, clickEvent);
    }

    Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                clickEvent != null ? clickEvent : parent.clickEvent);
    }

    /**
     * The console form, only what is set: color=aqua hover="..." click=suggest_command "...".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (color != null) {
            text.append(" color=").append(color.getName());
        }
        if (hoverEvent instanceof HoverEvent.ShowText show) {
            text.append(" hover=\"").append(show.value().getString()).append('"');
        }
        if (clickEvent instanceof ClickEvent.SuggestCommand suggest) {
            text.append(" click=suggest_command \"").append(suggest.command()).append('"');
        }
        return text.toString();
    }
}
