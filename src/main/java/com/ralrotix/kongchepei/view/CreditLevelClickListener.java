/*
 * On click, builds a new dialog in the app's Dialog style whose only content is an image view
 * showing the full credit level picture.
 */
package com.ralrotix.kongchepei.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.StyleRes;

class CreditLevelClickListener implements View.OnClickListener {

	final CreditScoreActivity activity;

	CreditLevelClickListener(CreditScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImageView iView = new ImageView(activity);
		Dialog dialog = new Dialog(activity, StyleRes.Dialog);
		iView.setImageResource(DrawableIds.credit_level_full);
		dialog.setContentView(iView);
		dialog.show();		
	}

}
