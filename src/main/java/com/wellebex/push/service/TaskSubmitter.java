/*
 * Wraps each task so the service's TaskTracker is increased before the task is queued and
 * decreased once it ends, whether it returns or throws.
 */
package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs the push tasks one after another on the service's executor, counting them in its tracker.
 */
public class TaskSubmitter {

	private final BaseNotificationService notificationService;

	public TaskSubmitter(BaseNotificationService notificationService) {
		this.notificationService = notificationService;
	}

	@SuppressWarnings("rawtypes")
	public Future submit(final Runnable task) {
		ExecutorService executor = notificationService.getExecutorService();
		// Returns null without touching the tracker when there is no task or the executor is
		// missing or shut down.
		if (task == null || executor == null || executor.isShutdown() || executor.isTerminated()) {
			return null;
		}
		// The count goes up before submitting, so a task that finishes at once cannot decrease it
		// first.
		notificationService.getTaskTracker().increase();
		try {
		return executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					notificationService.getTaskTracker().decrease();
				}
			}
		});
		} catch (RejectedExecutionException e) {
			// Undoes the increase when the executor refuses the task, so the count stays balanced.
			notificationService.getTaskTracker().decrease();
			return null;
		}
	}
}
