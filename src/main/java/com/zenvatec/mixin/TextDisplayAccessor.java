/*
 * Lets code replace a text display entity's shown text by casting the entity to this interface.
 */
package com.zenvatec.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Display.TextDisplay.class)
public interface TextDisplayAccessor {
    /**
     * Mixin generates the body, which passes the component to the entity's setText.
     */
    @Invoker("setText")
    void vchat$setText(Component text);
}
