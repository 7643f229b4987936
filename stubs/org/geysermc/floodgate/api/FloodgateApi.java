// Stand-in for the Floodgate API (not the real one): tells Bedrock players by their UUID.
package org.geysermc.floodgate.api;

import java.util.UUID;

public class FloodgateApi {

    private static final FloodgateApi INSTANCE = new FloodgateApi();

    public static FloodgateApi getInstance() {
        return INSTANCE;
    }

    /** Floodgate gives a Bedrock player a UUID whose upper 64 bits are zero. */
    public boolean isFloodgatePlayer(UUID uuid) {
        return uuid.getMostSignificantBits() == 0;
    }
}
