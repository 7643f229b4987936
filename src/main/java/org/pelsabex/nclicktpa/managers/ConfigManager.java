package org.pelsabex.nclicktpa.managers;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.pelsabex.nclicktpa.NClickTPA;

/**
 * Holds config.yml (through the plugin), messages.yml and sounds.yml, each written from its
 * bundled default when missing from the data folder.
 */
public class ConfigManager {

    private final NClickTPA plugin;

    private FileConfiguration messages;

    private FileConfiguration sounds;

    public ConfigManager(NClickTPA plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        messages = load("messages.yml");
        sounds = load("sounds.yml");
    }

    private FileConfiguration load(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public String getRawMsg(String path) {
        return messages.getString(path);
    }

    /**
     * Never null, since callers call replace on it.
     */
    public String getMsg(String path) {
        String msg = getRawMsg(path);
        return getRawMsg("prefix") + (msg != null ? msg : "&cMissing message: " + path);
    }

    public FileConfiguration getSounds() {
        return sounds;
    }
}
