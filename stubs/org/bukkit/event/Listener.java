// Stand-in for the Paper API's Listener (not the real one).
package org.bukkit.event;

public interface Listener {
}
