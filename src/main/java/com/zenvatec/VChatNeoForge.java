/*
 * Registers the vchat mod; its constructor only calls VCHAT.init, ignoring both injected
 * arguments.
 */
package com.zenvatec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("vchat")
public class VChatNeoForge
{
    public VChatNeoForge(IEventBus modEventBus, ModContainer modContainer)
    {
        VCHAT.init();
    }
}
