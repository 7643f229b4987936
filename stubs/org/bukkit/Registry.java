// Stand-in for the Paper API's Registry (not the real one): the sound registry alone.
package org.bukkit;

import java.util.Iterator;
import java.util.List;

public interface Registry<T> extends Iterable<T> {

    Registry<Sound> SOUNDS = new Registry<>() {
        @Override
        public Sound get(NamespacedKey key) {
            for (Sound sound : this) {
                if (sound.getKey().equals(key)) return sound;
            }
            return null;
        }

        @Override
        public Iterator<Sound> iterator() {
            return List.of(Sound.values()).iterator();
        }
    };

    T get(NamespacedKey key);
}
