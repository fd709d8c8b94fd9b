package com.zaldavan.mobile.jar.task;

/**
 * A named unit of background work, run by TaskExecutor.
 */
public abstract class BaseTask implements Runnable {

	/**
	 * @param name names the task for its subclass; the executor does not read it
	 */
	public BaseTask(String name) {
	}

	@Override
	public abstract void run();
}
