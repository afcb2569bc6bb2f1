/*
 * Unit of work run by CommandExecutor, given the app context and a Handler on the main thread.
 */
package com.ralrotix.kongchepei.common;

import android.content.Context;
import android.os.Handler;

public interface Task {
	public abstract void execute2(Context context, Handler handler);
}
