// Stand-in for Minecraft's ClientboundUpdateAdvancementsPacket (the game is not served by any
// reachable registry).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundUpdateAdvancementsPacket(boolean reset, Collection<AdvancementHolder> added, Set<Identifier> removed,
        Map<Identifier, AdvancementProgress> progress, boolean showAdvancements) implements Packet<Object> {
    @Override
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (AdvancementHolder holder : added) {
            AdvancementProgress done = progress.get(holder.id());
            lines.add("advancement added " + holder.id() + holder.value().display()
                    .map(display -> " title=\"" + display.title().getString() + "\" description=\""
                            + display.description().getString() + "\" toast=" + display.showToast())
                    .orElse("") + " done=" + (done != null && done.isDone()));
        }
        for (Identifier id : removed) {
            lines.add("advancement removed " + id);
        }
        return lines;
    }
}
