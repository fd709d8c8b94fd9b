package com.zaldavan.mobile.jar.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread, one shared pool for the whole process.
 */
public class TaskExecutor {

	private static final TaskExecutor instance = new TaskExecutor();
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private TaskExecutor() {
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(BaseTask task) {
		pool.execute(task);
	}
}
