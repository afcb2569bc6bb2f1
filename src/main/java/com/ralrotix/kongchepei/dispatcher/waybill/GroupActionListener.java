/*
 * Receives the final outcome of a GroupActionTask, either succeeded or failed.
 */
package com.ralrotix.kongchepei.dispatcher.waybill;

public interface GroupActionListener {
	
	public void onTaskSucceeded(GroupActionTask task);
	
	public void onTaskFailed(GroupActionTask task);

}
