// Stand-in for Bukkit's PluginManager: finds each @EventHandler method of a listener and calls
// those that take an event, from LOWEST to MONITOR, leaving out ignoreCancelled handlers once the
// event is cancelled.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * This stub ignores the plugin, unlike Bukkit, which throws IllegalPluginAccessException when
     * it is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // This stub finds only public methods, unlike Bukkit, which also registers the class's own
        // non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || cancelled && handler.annotation().ignoreCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }
}
