/*
 * Callback that, besides the JFCallback outcomes, receives the JFLogisticGroup once it has been
 * loaded.
 */
package com.ralrotix.kongchepei.common;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.JFLogisticGroup;

public interface CreateGroupCallback extends JFCallback {
	public void onGroupLoaded(JFLogisticGroup group);
}
