/*
 * Turns config text with & colour codes into Adventure components and delivers plugin messages. A
 * configurable message can go to chat, action bar and title in one call, each from its own
 * sub-key. A teleport request sends the sender a confirmation and the target a prefixed notice,
 * then either clickable accept and deny buttons or, for a Bedrock target, a typed-command hint.
 * Every text is fetched from the config manager at call time, so edits take effect after a reload.
 */
package org.pelsabex.nclicktpa.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.Player;
import org.pelsabex.nclicktpa.NClickTPA;
import org.pelsabex.nclicktpa.managers.ConfigManager;

public class MessageUtils {

    public static Component color(String text) {
        // The ampersand form of the legacy serializer reads codes such as &c and &e, which is how
        // config text is written.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    /**
     * Sends whichever of path.chat, path.actionbar and path.title ("title;subtitle") is not empty.
     */
    public static void sendConfigurableMsg(NClickTPA plugin, Player player, String path, String placeholder, String value) {
        ConfigManager config = plugin.getConfigManager();

        // Substitution runs before the emptiness check. A missing key stays null through replace
        // and that channel is skipped.
        String chat = replace(config.getRawMsg(path + ".chat"), placeholder, value);
        if (chat != null && !chat.isEmpty()) {
            // Only the chat line gets the prefix; the action bar and title are sent without it.
            player.sendMessage(color(config.getRawMsg("prefix") + chat));
        }

        String actionbar = replace(config.getRawMsg(path + ".actionbar"), placeholder, value);
        if (actionbar != null && !actionbar.isEmpty()) {
            player.sendActionBar(color(actionbar));
        }

        String title = replace(config.getRawMsg(path + ".title"), placeholder, value);
        if (title != null && !title.isEmpty()) {
            // "A;B" gives title A and subtitle B. Text without ";" gets an empty subtitle, and
            // anything after a second ";" is dropped.
            String[] parts = title.split(";");
            player.showTitle(Title.title(color(parts[0]), parts.length > 1 ? color(parts[1]) : Component.empty()));
        }
    }

    private static String replace(String text, String placeholder, String value) {
        // If any argument is null, the text comes back untouched, including a null text, so
        // callers must null-check the result.
        return text == null || placeholder == null || value == null ? text : text.replace(placeholder, value);
    }

    /**
     * Bedrock players cannot click chat, so they are told to type the commands instead.
     */
    public static void sendTpaRequest(NClickTPA plugin, Player sender, Player target, boolean tpaHere) {
        ConfigManager config = plugin.getConfigManager();

        sendConfigurableMsg(plugin, sender, "success.request-sent", "%player%", target.getName());

        String received = tpaHere ? "success.request-received-tpahere" : "success.request-received-tpa";
        // The notice uses getMsg, so it carries the prefix; %player% becomes the sender's name.
        target.sendMessage(color(config.getMsg(received).replace("%player%", sender.getName())));

        if (BedrockUtils.isBedrockPlayer(target.getUniqueId())) {
            target.sendMessage(color(config.getMsg("success.request-bedrock")));
            // Returning here means a Bedrock target gets no button line, which the test checks by
            // the absence of run_command.
            return;
        }

        // Button labels and hovers use getRawMsg, so they carry no prefix. Clicking makes the
        // client run /tpaccept or /tpdeny.
        Component accept = color(config.getRawMsg("success.button-accept"))
                .clickEvent(ClickEvent.runCommand("/tpaccept"))
                .hoverEvent(HoverEvent.showText(color(config.getRawMsg("success.button-accept-hover"))));
        Component deny = color(config.getRawMsg("success.button-deny"))
                .clickEvent(ClickEvent.runCommand("/tpdeny"))
                .hoverEvent(HoverEvent.showText(color(config.getRawMsg("success.button-deny-hover"))));
        // Both buttons go out as one chat line, separated by a single space.
        target.sendMessage(accept.append(Component.space()).append(deny));
    }
}
