/*
 * Holds one grid cell's container view, its label and its check box, so a CityRowHolder can reach
 * a row's boxes by column index.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class CityCell {

	final CityRowHolder holder;

	View view;
	TextView label;
	CheckBox checkBox;

	public CityCell(CityRowHolder cityRowHolder, View view, TextView label, CheckBox checkBox) {
		this.holder = cityRowHolder;
		this.view = view;
		this.label = label;
		this.checkBox = checkBox;
	}
}
