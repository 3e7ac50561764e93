// Stand-in for the Bukkit API.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

public class HandlerList {
	public static final List<Listener> listeners = new ArrayList<>();

	public static void unregisterAll(Listener listener) {
		// Removes a single registration, whereas Bukkit's removes every handler of the listener.
		listeners.remove(listener);
	}
}
