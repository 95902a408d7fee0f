/*
 * Runs one delayed task at a time on a two-thread scheduled pool, keeping the latest task's future
 * so it can be cancelled or replaced.
 */
package com.bramedor.yy.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

	public ScheduledExecutorService executor;
	public ScheduledFuture scheduledTask;

	public TaskScheduler() {
		executor = Executors.newScheduledThreadPool(2);
		scheduledTask = null;
	}

	public void cancel() {
		// if the task has not completed, then cancel it
		if (scheduledTask != null && !scheduledTask.isDone()) {
			// Interrupts the task if it is running; the future is cleared only when cancellation
			// succeeds.
			boolean result = scheduledTask.cancel(true);
			if (result)
				scheduledTask = null;
		}
	}

	public void schedule(Runnable command, long delay) {
		// A previous task is cancelled without interrupting it if it is already running.
		if (scheduledTask != null)
			scheduledTask.cancel(false);
		scheduledTask = executor.schedule(command, delay, TimeUnit.MILLISECONDS);
	}

}
