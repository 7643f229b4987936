// Stand-in for the Paper API's NamespacedKey (not the real one): namespace:key, minecraft by default.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    /** Null when the text is not a valid key. */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", -1);
        if (parts.length > 2) return null;
        NamespacedKey key = parts.length == 2 ? new NamespacedKey(parts[0], parts[1]) : new NamespacedKey("minecraft", string);
        return key.namespace.matches("[a-z0-9._-]+") && key.key.matches("[a-z0-9/._-]+") ? key : null;
    }

    public String getKey() {
        return key;
    }
}
