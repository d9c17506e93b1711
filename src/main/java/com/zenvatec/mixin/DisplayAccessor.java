/*
 * Lets code set a display entity's billboard constraints by casting the entity to this interface.
 */
package com.zenvatec.mixin;

import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.class)
public interface DisplayAccessor {
    /**
     * Mixin generates the body, which calls the entity's own setter.
     */
    @Invoker("setBillboardConstraints")
    void vchat$setBillboardConstraints(Display.BillboardConstraints constraints);
}
