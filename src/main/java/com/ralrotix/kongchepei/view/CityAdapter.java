/*
 * Lays a flat array of city names out as a grid list, with columnCount cities per row and each
 * cell a label plus a check box. getView inflates or reuses a row and binds each cell through
 * bindCell. It then re-checks the box for the activity's selectedIndex and disables the row's
 * boxes when groupLocked is set. CityCheckChangeListener records the checked box in selectedBox.
 */
package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;

class CityAdapter extends ArrayAdapter {

	private final String[] items;
	private final int[] cellIds;

	private final int[][] cellViewIds;
	private final Context context;

	private final int columnCount;
	CheckBox selectedBox;
	final CpicTransactorInfoActivity activity;

	public CityAdapter(CpicTransactorInfoActivity activity, Context context, String[] cities, int columnCount, int[] cellIds,
			int[][] cellViewIds) {
		super(context, ViewIds.cpic_cities, cities);
		this.activity = activity;
		this.context = context;
		this.items = cities;
		this.columnCount = columnCount;
		this.cellIds = cellIds;
		this.cellViewIds = cellViewIds;
		this.selectedBox = null;
	}

	/**
	 * Returns the checked box's tag, which is the flat city index, or -1 if no box is checked.
	 */
	public int getSelectedIndex() {
		if (selectedBox != null && selectedBox.isChecked()) {
			return ((Integer)selectedBox.getTag()).intValue();
		} else 
			return -1;
	}
	
	void bindCell(View line, int position, int i) {
		View cell = line.findViewById(cellIds[i]);
		TextView label = (TextView) cell.findViewById(cellViewIds[i][0]);
		CheckBox checkBox = (CheckBox) cell.findViewById(cellViewIds[i][1]);
		// The flat index is row * columnCount + column; with 10 cities in 3 columns, row 3 column
		// 1 gives index 10, past the end, so that cell is hidden.
		if (position * columnCount + i < items.length) {
			cell.setVisibility(View.VISIBLE);
			label.setText(items[position * columnCount + i]);
			// The listener is detached first so that resetting a recycled box does not run the
			// selection logic.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(false);
			checkBox.setTag(position * columnCount + i);
			checkBox.setOnCheckedChangeListener(new CityCheckChangeListener(this, checkBox));
		} else {
			cell.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public int getCount() {
		// Rounds up: 10 cities in 3 columns give (10 + 2) / 3 = 4 rows, so columnCount must be
		// positive.
		return (items.length + columnCount - 1) / columnCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityRowHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(LayoutRes.cpic_city_line, parent, false);
			holder = new CityRowHolder(this);
			for (int j = 0; j < columnCount; j ++) {
				View cell = view.findViewById(cellIds[j]);
				holder.addCell(cell, (TextView) cell.findViewById(cellViewIds[j][0]),
						(CheckBox) cell.findViewById(cellViewIds[j][1]) );
			}
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (CityRowHolder) convertView.getTag();
		}
		for (int i = 0; i < columnCount; i ++) {
			bindCell(convertView, position, i);
		}
		
		// This is needed because bindCell cleared every box; index 7 with 3 columns lands in row
		// 2, column 1.
		if (activity.selectedIndex != -1) {
			int selectedIndex = activity.selectedIndex;
			if (selectedIndex / columnCount == position) {
				holder.setChecked(selectedIndex % columnCount, true);
			}			
		}
		
		if (activity.groupLocked) {
			for (int i =0; i < columnCount; i++) {
				holder.setCellEnabled(i, false);
			}
		}
		return convertView;
	}
}
