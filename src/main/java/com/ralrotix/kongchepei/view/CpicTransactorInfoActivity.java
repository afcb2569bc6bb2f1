/*
 * Lets the logged-in user pick a city and enter an agent id, typed twice, plus an optional
 * life-insurance id, also typed twice, then stores them on the user and saves in the background. A
 * user who already has an agent group gets a locked screen: the id is filled in and disabled, its
 * confirmation field is hidden, and the button only closes. The adapter's selected position
 * indexes cityCodes, so the codes and city-name arrays are read in the same order.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ResourceIds;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;

public class CpicTransactorInfoActivity extends BaseActivity {

	/**
	 * Group codes loaded from resources in onCreate; indexOfCode searches them.
	 */
	String[] cityCodes;

	/**
	 * Starts at 0. It becomes -1 only when a stored group has no match, and onCreate then resets
	 * it to 0.
	 */
	int selectedIndex;

	private final int[] cityViewIds = new int[] { ViewIds.city1, ViewIds.city2,
			ViewIds.city3 };

	/**
	 * One row per city: its text view id and its checkbox id, in the same order as cityViewIds.
	 */
	private final int[][] cityItemViewIds = new int[][] {
			{ ViewIds.city1_tv, ViewIds.city1_cb },
			{ ViewIds.city2_tv, ViewIds.city2_cb },
			{ ViewIds.city3_tv, ViewIds.city3_cb } };

	private final int cityCount = cityViewIds.length;

	private JFUser currentUser;

	private CityAdapter cityAdapter = null;

	/**
	 * True when the logged-in user already has a non-empty agent group.
	 */
	boolean groupLocked = false;

	/**
	 * Linear search of cityCodes. It returns -1 when cityCodes is null or nothing matches; with
	 * codes {"A","B"}, "B" gives 1. code must be non-null because equals is called on it.
	 */
	int indexOfCode(String code) {
		if (cityCodes != null) {
			for (int i = 0; i < cityCodes.length; i++) {
				if (code.equals(cityCodes[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.cpic_transactor_info);
		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.cpic_title);

		cityCodes = getResources().getStringArray(ResourceIds.cpic_codes);
		currentUser = JFUserFactory.getInstance().getCurrentLoginUser();

		if (currentUser != null) {
			String code = currentUser.getInsuranceAgentGroup();
			if (!TextUtils.isEmpty(code)) {
				this.groupLocked = true;
				selectedIndex = indexOfCode(code);
			}
		}

		if (selectedIndex == -1) {
			selectedIndex = 0; // default
		}

		ListView citiesView = (ListView) findViewById(ViewIds.cpic_cities);
		String[] cityNames = getResources().getStringArray(
				ResourceIds.cpic_cities);

		cityAdapter = new CityAdapter(this, this, cityNames, cityCount,
				cityViewIds, cityItemViewIds);
		citiesView.setAdapter(cityAdapter);
		// expand city list view entirely
		int totalHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < cityAdapter.getCount(); i++) {
			View listItem = cityAdapter.getView(i, null, citiesView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			int w = listItem.getMeasuredWidth();
			if (maxWidth < w) {
				maxWidth = w;
			}
		}

		ViewGroup.LayoutParams params = citiesView.getLayoutParams();
		// Row heights plus one divider between each pair of rows: 3 rows of 40 px with 1 px
		// dividers give 120 + 2 = 122.
		params.height = totalHeight
				+ (citiesView.getDividerHeight() * (cityAdapter.getCount() - 1));
		citiesView.setLayoutParams(params);

		EditText cpicId = (EditText) findViewById(ViewIds.cpic_id);
		EditText againId = (EditText) findViewById(ViewIds.cpic_id_1);
		if (groupLocked) {
			// currentUser is non-null here, since groupLocked is set only inside the null check
			// above.
			String id = currentUser.getInsuranceAgentId();
			cpicId.setText(id);
			cpicId.setEnabled(false);
			againId.setText(id);
			againId.setVisibility(View.GONE);
		}

	}

	public void onBtnClick(View v) {
		// With no user, or a locked group, the screen closes without saving.
		if (currentUser == null || groupLocked) {
			finish();
			return;
		}

		EditText cpicId = (EditText) findViewById(ViewIds.cpic_id);
		EditText againId = (EditText) findViewById(ViewIds.cpic_id_1);
		EditText lifeCpicId = (EditText) findViewById(ViewIds.cpic_life_id);
		EditText lifeAgainId = (EditText) findViewById(ViewIds.cpic_life_id_1);
		// Ids are upper-cased before comparing, so "ab1" and "AB1" match.
		String id = cpicId.getText().toString().toUpperCase();
		String vid = againId.getText().toString().toUpperCase();
		String lifeId = lifeCpicId.getText().toString().toUpperCase();
		String lifeVid = lifeAgainId.getText().toString().toUpperCase();

		// Both main id fields are empty: the toast differs depending on whether a life id was
		// typed. When only one of the two is filled, the mismatch check below catches it.
		if (TextUtils.isEmpty(id) && TextUtils.isEmpty(vid)) {
			if (TextUtils.isEmpty(lifeId) && TextUtils.isEmpty(lifeVid)) {
				Toast.makeText(this, StringResources.none_blank_input_cpic_id,
						Toast.LENGTH_LONG).show();
				return;
			} else {
				Toast.makeText(this, StringResources.must_input_cpic_id,
						Toast.LENGTH_LONG).show();
				return;

			}
		}

		// Life ids are checked only when at least one life field is filled; both empty is
		// accepted.
		if (!id.equals(vid)) {
			Toast.makeText(this, StringResources.diffrent_input_cpic_id,
					Toast.LENGTH_LONG).show();
			return;
		} else if ((!TextUtils.isEmpty(lifeId) || !TextUtils.isEmpty(lifeVid))
				&& !lifeId.equals(lifeVid)) {
			Toast.makeText(this,
					StringResources.diffrent_input_cpic_life_insurance_id,
					Toast.LENGTH_LONG).show();
			return;
		}

		if (cityAdapter != null) {
			int index = cityAdapter.getSelectedIndex();
			// An out-of-range selection returns without finishing, so the screen stays open.
			if (index < 0 || index >= cityCodes.length) {
				return;
			}

			String cpicCode = cityCodes[index];
			currentUser.setInsuranceAgentGroup(cpicCode);
			currentUser.setInsuranceAgentId(id);
			currentUser.setLifeInsuranceAgentId(lifeId);
			// The save gets no callback, and the screen finishes without waiting for it.
			currentUser.saveInBackground(null);
		}

		// Also reached when cityAdapter is null; in that case nothing is saved.
		finish();
	}

}
