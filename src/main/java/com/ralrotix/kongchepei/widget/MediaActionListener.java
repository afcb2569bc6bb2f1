/*
 * Callbacks asking the host to capture media for a slot position.
 */
package com.ralrotix.kongchepei.widget;

public interface MediaActionListener {
	
	public void onPictureRequested(int position);
	public void onVideoRequested(int position);

}
