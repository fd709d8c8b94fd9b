package com.zaldavan.mobile.jar.task;

/**
 * Started on its own thread when the business tab opens. Nothing hands it data or a context, so
 * there is nothing for it to sync yet; the tab starts its dictionary and version syncs itself.
 */
public class DataSyncTask extends BaseTask {

	public DataSyncTask() {
		super("DataSyncTask");
	}

	@Override
	public void run() {
	}
}
