/*
 * Handles the admin command. Any first argument other than reload (case ignored) gets the usage
 * message before permission is checked. A permitted reload rereads config.yml, messages.yml and
 * sounds.yml through the config manager, then confirms.
 */
package org.pelsabex.nclicktpa.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.utils.MessageUtils;

/**
 * Handles /nclicktpa: only "reload" is known, for holders of nclick.tpa.admin and the console.
 */
public class CommandMain implements CommandExecutor {

    private final NClickTPA plugin;

    public CommandMain(NClickTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The usage check comes before the permission check. So a player without the permission
        // who types only /nclicktpa sees the usage text, not the permission error, as the test
        // expects.
        if (args.length == 0 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.admin-usage")));
            return true;
        }

        if (!sender.hasPermission("nclick.tpa.admin")) {
            sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("errors.no-permission")));
            return true;
        }

        plugin.getConfigManager().reload();
        // The confirmation is read after reload, so it comes from the freshly loaded messages.yml.
        sender.sendMessage(MessageUtils.color(plugin.getConfigManager().getMsg("success.reload")));
        return true;
    }
}
