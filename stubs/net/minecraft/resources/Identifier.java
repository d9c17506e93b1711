// Stand-in for Minecraft's Identifier (the game is not served by any reachable registry).
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        Identifier id = tryBuild(namespace, path);
        if (id == null) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        return id;
    }

    /**
     * Null for a malformed id; without a namespace, minecraft is taken.
     */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        return tryBuild(colon > 0 ? text.substring(0, colon) : "minecraft", text.substring(colon + 1));
    }

    private static Identifier tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9/._-]+") ? new Identifier(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
