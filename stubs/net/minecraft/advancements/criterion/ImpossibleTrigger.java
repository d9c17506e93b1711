// Stand-in for Minecraft's ImpossibleTrigger (the game is not served by any reachable registry): a trigger
// that never fires, so its criterion is only ever granted by hand.
package net.minecraft.advancements.criterion;

import net.minecraft.advancements.Criterion;

public class ImpossibleTrigger {
    public Criterion<TriggerInstance> createCriterion(TriggerInstance instance) {
        return new Criterion<>(instance);
    }

    public record TriggerInstance() {
    }
}
