// Stand-in for Bukkit's scheduler: tasks run on the server's ticks, in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private long tick = 0;
	private final List<Task> tasks = new ArrayList<Task>();

	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(new Task(task, tick + 1, 0));
	}

	/** Runs n ticks; a task scheduled during a tick is first due on a later one. */
	public void tick(int n) {
		for(int i = 0; i < n; i++) {
			tick++;
			for(Task task : new ArrayList<Task>(tasks)) {
				if(task.due > tick) continue;
				task.runnable.run();
				if(task.period > 0) task.due += task.period; else tasks.remove(task);
			}
		}
	}

	private static class Task {

		final Runnable runnable;
		long due;
		final long period;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}
}
