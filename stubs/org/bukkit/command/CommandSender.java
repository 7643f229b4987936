// Stand-in for the Paper API's CommandSender (not the real one): an adventure Audience with a name and permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public interface CommandSender extends Audience {

    String getName();

    boolean hasPermission(String permission);

    /** Text with section-sign colour codes. */
    default void sendMessage(String message) {
        sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }
}
