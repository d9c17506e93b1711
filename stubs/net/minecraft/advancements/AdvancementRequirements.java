// Stand-in for Minecraft's AdvancementRequirements (the game is not served by any reachable registry): each
// inner list is met when any one of its criteria is granted.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.List;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }
}
