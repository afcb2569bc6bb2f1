/*
 * Makes checking a city box single-choice: a newly checked box becomes the adapter's selectedBox,
 * and the previously selected box, if it is a different one, is unchecked.
 */
package com.ralrotix.kongchepei.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class CityCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CityAdapter adapter;

	final CheckBox box;
	CityCheckChangeListener(CityAdapter cityAdapter, CheckBox checkBox) {
		adapter = cityAdapter;
		this.box = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing here, so selectedBox can still point at an unchecked box;
		// getSelectedIndex guards against that with isChecked.
		if (isChecked) {
			if (adapter.selectedBox != null) {
				if (adapter.selectedBox != box) {
					CheckBox oldSelected = adapter.selectedBox;
					adapter.selectedBox = (CheckBox) buttonView;
					oldSelected.setChecked(false);
				}
			} else {
				adapter.selectedBox = (CheckBox) buttonView;
			}
		}
	}

}
