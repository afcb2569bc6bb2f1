/*
 * Popup click handler that the map's PopupOverlay is created with. Clicks on popup items are
 * ignored.
 */
package com.ralrotix.kongchepei.dispatcher.motorcade;

import com.baidu.mapapi.map.PopupClickListener;

class EmptyPopupClickListener
		implements PopupClickListener {
	EmptyPopupClickListener(DispatcherMotorcadeFragment dispatcherMotorcadeFragment) {
		this.fragment = dispatcherMotorcadeFragment;
	}

	final DispatcherMotorcadeFragment fragment;

	@Override
	public void onClickedPopup(int index) {
	}
}
