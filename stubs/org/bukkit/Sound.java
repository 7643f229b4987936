// Stand-in for the Paper API's Sound (not the real one): the sounds sounds.yml names, under their real keys.
package org.bukkit;

public enum Sound {
    BLOCK_BEACON_ACTIVATE("block.beacon.activate"),
    BLOCK_NOTE_BLOCK_BASS("block.note_block.bass"),
    BLOCK_NOTE_BLOCK_PLING("block.note_block.pling"),
    ENTITY_ENDERMAN_TELEPORT("entity.enderman.teleport"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup");

    private final NamespacedKey key;

    Sound(String key) {
        this.key = new NamespacedKey("minecraft", key);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
