/*
 * Plays configured sounds to a player from "name;volume;pitch" strings read under "sounds." in the
 * sounds config. Names are resolved through a static cache, then a namespaced registry key, then
 * enum-style lookup, then a full registry scan.
 */
package org.pelsabex.nclicktpa.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.pelsabex.nclicktpa.NClickTPA;

public class SoundUtils {

    /**
     * Static map shared by every call; only successful lookups are stored, so unknown names are
     * looked up again each time.
     */
    private static final Map<String, Sound> SOUND_CACHE = new HashMap<>();

    public static void play(NClickTPA plugin, Player player, String path) {
        if (plugin.getConfigManager().getSounds() == null) return;

        String soundString = plugin.getConfigManager().getSounds().getString("sounds." + path);

        if (soundString == null || soundString.isEmpty()) return;

        try {
            // For "entity.player.levelup;0.5;1.2" volume is 0.5 and pitch 1.2; missing parts
            // default to 1.0.
            String[] parts = soundString.split(";");
            String soundName = parts[0];
            float volume = parts.length > 1 ? Float.parseFloat(parts[1]) : 1.0f;
            float pitch = parts.length > 2 ? Float.parseFloat(parts[2]) : 1.0f;

            Sound sound = getSound(soundName);
            if (sound != null) {
                player.playSound(player.getLocation(), sound, volume, pitch);
            } else {
                plugin.getLogger().warning("[SoundUtils] Sonido no encontrado: " + soundName);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("[SoundUtils] Error reproduciendo: " + path);
        }
    }

    private static Sound getSound(String name) {
        // Cache keys are upper-cased, so different casings of one name share a single entry.
        if (SOUND_CACHE.containsKey(name.toUpperCase())) {
            return SOUND_CACHE.get(name.toUpperCase());
        }

        Sound foundSound = null;

        try {
            // Invalid key characters may throw, which is ignored so the enum-style lookups still
            // run.
            NamespacedKey key = NamespacedKey.fromString(name.toLowerCase());
            if (key != null) {
                foundSound = Registry.SOUNDS.get(key);
            }
        } catch (Exception ignored) { }

        if (foundSound == null) {
            // Fall back to legacy enum-style names, then to a registry scan
            String legacyName = name.replace(".", "_").toUpperCase();
            try {
                foundSound = Sound.valueOf(legacyName);
            } catch (IllegalArgumentException ignored) {
                for (Sound s : Registry.SOUNDS) {
                    if (s.getKey().getKey().replace(".", "_").equalsIgnoreCase(legacyName)) {
                        foundSound = s;
                        break;
                    }
                }
            }
        }

        if (foundSound != null) {
            SOUND_CACHE.put(name.toUpperCase(), foundSound);
        }
        return foundSound;
    }
}
