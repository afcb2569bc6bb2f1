/*
 * Opens a dialog with the credit score breakdown for one user or logistic group. It is attached by
 * CityQueryText.addCreditIcons when showDetail is set.
 */
package com.ralrotix.kongchepei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StyleRes;
import com.ralrotix.kongchepei.model.JFObject;

final class ScoreDetailClickListener implements View.OnClickListener {

	final Context context;
	final JFObject object;
	
	ScoreDetailClickListener(Context context, JFObject object) {
		this.context = context;
		this.object = object;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is built again on every click, with no reference kept, so each tap shows a
		// fresh copy filled with the object's current scores.
		final Dialog dialog = new Dialog(context, StyleRes.Dialog);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View scoreDetail = mInflater.inflate(LayoutRes.score_detail, null);
		// The inflated layout gets an explicit white background. fillScoreDetail then writes the
		// numbers into its score_* views before the view becomes the dialog content.
		scoreDetail.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		CityQueryText.fillScoreDetail(context, scoreDetail, object);
		dialog.setContentView(scoreDetail);
		dialog.show();
	}

}
