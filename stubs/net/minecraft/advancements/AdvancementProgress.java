// Stand-in for Minecraft's AdvancementProgress (the game is not served by any reachable registry).
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());
    private final Set<String> granted = new HashSet<>();

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
    }

    /**
     * Only a criterion named by the requirements can be granted.
     */
    public boolean grantProgress(String criterion) {
        return requirements.requirements().stream().anyMatch(any -> any.contains(criterion)) && granted.add(criterion);
    }

    public boolean isDone() {
        return !requirements.requirements().isEmpty()
                && requirements.requirements().stream().allMatch(any -> any.stream().anyMatch(granted::contains));
    }
}
