/*
 * Asks the Floodgate API whether a UUID belongs to a Floodgate player.
 */
package org.pelsabex.nclicktpa.utils;

import java.util.UUID;

import org.geysermc.floodgate.api.FloodgateApi;

public class BedrockUtils {

    public static boolean isBedrockPlayer(UUID uuid) {
        return FloodgateApi.getInstance().isFloodgatePlayer(uuid);
    }
}
