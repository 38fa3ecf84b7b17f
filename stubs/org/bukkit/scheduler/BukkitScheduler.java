/*
 * Unlike Bukkit, scheduling returns no BukkitTask, so one task cannot be cancelled on its own;
 * only cancelTasks(plugin) removes tasks.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in (stubs/) for Bukkit's scheduler: tasks due at a tick; the server's main thread runs the
 * due synchronous ones in order at each tick, and hands the asynchronous ones to a thread pool.
 */
public class BukkitScheduler {

    private record Task(Plugin plugin, Runnable runnable, long due, long period, boolean async) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(new Task(plugin, task, delay, -1, false));
    }

    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        schedule(new Task(plugin, task, delay, period, true));
    }

    private synchronized void schedule(Task task) {
        tasks.add(new Task(task.plugin(), task.runnable(), currentTick + Math.max(1, task.due()),
                task.period(), task.async()));
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    /** Stand-in: whether one-off tasks are still waiting. */
    public synchronized boolean hasPendingTasks() {
        return tasks.stream().anyMatch(task -> task.period() < 0);
    }

    /** Stand-in: the next tick, run on the main thread. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.due() <= currentTick)
                    .sorted(Comparator.comparingLong(Task::due)).toList();
            tasks.removeAll(due);
            due.stream().filter(task -> task.period() > 0).forEach(task -> tasks.add(new Task(task.plugin(),
                    task.runnable(), currentTick + task.period(), task.period(), task.async())));
        }
        for (Task task : due) {
            if (task.async()) {
                asyncPool.execute(task.runnable());
            } else {
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().print("Task of " + task.plugin().getName() + " failed: " + e);
                }
            }
        }
    }
}
