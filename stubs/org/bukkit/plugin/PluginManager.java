// Stand-in for the Bukkit API: calls the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		HandlerList.listeners.add(listener);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		// Only public handler methods are found, and their exceptions propagate, whereas Bukkit
		// logs them.
		for (Listener listener : HandlerList.listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}
}
