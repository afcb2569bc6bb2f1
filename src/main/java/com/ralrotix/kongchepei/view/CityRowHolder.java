/*
 * Keeps one row's cells in column order, so the adapter can check or disable a cell by its column
 * index.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

class CityRowHolder {

	final CityAdapter adapter;

	/**
	 * Holds CityCell entries; a cell's index equals its column, because getView adds cells from
	 * column 0 upward. A col at or past the size makes get throw.
	 */
	ArrayList cells;

	public CityRowHolder(CityAdapter cityAdapter) {
		this.adapter = cityAdapter;
		cells = new ArrayList(0);
	}

	public void setChecked(int col, boolean checked) {
		((CityCell)cells.get(col)).checkBox.setChecked(checked);
	}

	public void addCell(View view, TextView label, CheckBox checkBox) {
		CityCell cell = new CityCell(this, view, label, checkBox);
		cells.add(cell);
	}

	public void setCellEnabled(int cellIndex, boolean enabled) {
		CityCell cell = (CityCell) cells.get(cellIndex);
		cell.checkBox.setEnabled(enabled);
	}
}
