/*
 * Starts the teleport-request plugin. onEnable prints a banner, builds the ConfigManager and
 * TpaManager, binds the five command executors and the movement listener, then logs how long
 * startup took. Every command reaches the two managers through the getters, so all commands share
 * one request state. onDisable only sends console messages.
 */
package org.pelsabex.nclicktpa;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.pelsabex.nclicktpa.commands.CommandMain;
import org.pelsabex.nclicktpa.commands.CommandTpAccept;
import org.pelsabex.nclicktpa.commands.CommandTpDeny;
import org.pelsabex.nclicktpa.commands.CommandTpa;
import org.pelsabex.nclicktpa.commands.CommandTpaHere;
import org.pelsabex.nclicktpa.listeners.PlayerMoveListener;
import org.pelsabex.nclicktpa.managers.ConfigManager;
import org.pelsabex.nclicktpa.managers.TpaManager;

public class NClickTPA extends JavaPlugin {

    /**
     * Both managers stay null until onEnable runs, and the getters return whatever is held here at
     * call time.
     */
    private ConfigManager configManager;
    private TpaManager tpaManager;

    @Override
    public void onEnable() {
        // Wall-clock start time, subtracted at the end to report the startup time in milliseconds.
        long startTime = System.currentTimeMillis();

        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "\n&a   _   _  _____ _ _      _   _______ _____  ___  \n" +
                "&a  | \\ | |/  __ \\ (_)    | | |__   __|  __ \\/ _ \\ \n" +
                "&a  |  \\| || /  \\/ |_  ___| | __ | |  | |__) / /_\\ \\\n" +
                "&a  | . ` || |   | | |/ __| |/ / | |  |  ___/|  _  |\n" +
                "&a  | |\\  || \\__/\\ | | (__|   <  | |  | |    | | | |\n" +
                "&a  \\_| \\_/ \\____/_|_|\\___|_|\\_\\ |_|  |_|    \\_| |_/\n&r"));

        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[NClickTPA] Loading configuration...");
        configManager = new ConfigManager(this);

        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[NClickTPA] Initializing systems...");
        // Built after the config manager and before any executor or listener is bound. By the time
        // a command or event reaches the plugin, both getters return a live object.
        tpaManager = new TpaManager(this);

        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[NClickTPA] Registering commands...");

        CommandTpa tpaCmd = new CommandTpa(this);
        // getCommand returns null for a name the plugin does not declare, so each name used here
        // must appear in the plugin's command declarations.
        getCommand("tpa").setExecutor(tpaCmd);
        getCommand("tpa").setTabCompleter(tpaCmd);

        CommandTpaHere tpaHereCmd = new CommandTpaHere(this);
        getCommand("tpahere").setExecutor(tpaHereCmd);
        // Tab completion for /tpahere is served by the /tpa command object, while execution goes
        // to its own class.
        getCommand("tpahere").setTabCompleter(tpaCmd);

        getCommand("tpaccept").setExecutor(new CommandTpAccept(this));
        getCommand("tpdeny").setExecutor(new CommandTpDeny(this));
        getCommand("nclicktpa").setExecutor(new CommandMain(this));

        Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[NClickTPA] Registering listeners...");
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);

        long timeTaken = System.currentTimeMillis() - startTime;
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[NClickTPA] Plugin enabled successfully! (Took " + timeTaken + "ms)");
    }

    @Override
    public void onDisable() {
        // The cleanup line appears only if onEnable got as far as creating the manager.
        if (tpaManager != null) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[NClickTPA] Cleaning up active requests...");
        }
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NClickTPA] Plugin disabled. Goodbye!");
    }

    public TpaManager getTpaManager() {
        return tpaManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
