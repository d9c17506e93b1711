// Stand-in for NeoForge's ModContainer (NeoForge is not served by any reachable registry).
package net.neoforged.fml;

public class ModContainer {
}
