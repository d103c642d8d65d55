// Stand-in for Bukkit's scheduler: tasks wait for their tick, which comes when the host advances
// the server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    /** Host side: advances the server tick by tick, running the due tasks in the order they came. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.tick() <= currentTick) {
                    tasks.remove(task);
                    task.runnable().run();
                }
            }
        }
    }

    private record Task(long tick, Runnable runnable) {
    }
}
