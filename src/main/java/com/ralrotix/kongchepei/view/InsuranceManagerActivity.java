/*
 * Acts as the insurance hub screen. Each of five kinds has a detail, an agreement and a
 * purchase-history entry, and there are also "other", claims and info entries. setupViews makes
 * this activity the click listener of every listed view present in the layout, and onClick sends
 * each tap to its target by view id. The kinds lost, damage, fruit, carrier and duty are numbered
 * 1 to 5 and passed as the "type" extra to InsuranceBuyAgreementActivity,
 * RegisterAgreementActivity and InsuranceHistoryListActivity, each of which keys its content on
 * that number.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

public class InsuranceManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Calls findViewById, so onCreate runs it only after setContentView.
	 */
	private void setupViews() {
		bindClickListener(ViewIds.lost_detail_view);
		bindClickListener(ViewIds.lost_agreement_view);
		bindClickListener(ViewIds.lost_buy_histroy_view);
		bindClickListener(ViewIds.damage_detail_view);
		bindClickListener(ViewIds.damage_agreement_view);
		bindClickListener(ViewIds.damage_buy_histroy_view);
		bindClickListener(ViewIds.fruit_detail_view);
		bindClickListener(ViewIds.fruit_agreement_view);
		bindClickListener(ViewIds.fruit_buy_histroy_view);
		bindClickListener(ViewIds.carrier_detail_view);
		bindClickListener(ViewIds.carrier_agreement_view);
		bindClickListener(ViewIds.carrier_buy_histroy_view);
		bindClickListener(ViewIds.duty_detail_view);
		bindClickListener(ViewIds.duty_agreement_view);
		bindClickListener(ViewIds.duty_buy_histroy_view);
		bindClickListener(ViewIds.other_insurance_view);
		bindClickListener(ViewIds.claims_insurance_view);
		bindClickListener(ViewIds.cpic_info);
		
		TextView tipTextView = (TextView) findViewById(ViewIds.insurance_tip);
		tipTextView.setText(Html.fromHtml(""));
	}
	
	/**
	 * An id that is missing from the layout is skipped, so a layout without some entry still loads
	 * without a NullPointerException.
	 */
	private void bindClickListener(int viewId) {
		View view = findViewById(viewId);
		if(view != null)
			view.setOnClickListener(this);
	}

	@Override
	public void onClick(View target) {
		int targetId = target.getId();
		// The three five-way branches must keep the same kind-to-number order, 1 to 5, because
		// each target activity reads "type" the same way.
		if(targetId == ViewIds.lost_agreement_view 
				|| targetId == ViewIds.damage_agreement_view
				|| targetId == ViewIds.fruit_agreement_view
				|| targetId == ViewIds.carrier_agreement_view
				|| targetId == ViewIds.duty_agreement_view) {
			
			Intent intent = new Intent(this, RegisterAgreementActivity.class);
			
			// The final else covers the duty view, which is the only id left in this branch,
			// giving 5.
			if(targetId == ViewIds.lost_agreement_view)
				intent.putExtra("type", 1);
			else if(targetId == ViewIds.damage_agreement_view)
				intent.putExtra("type", 2);
			else if(targetId == ViewIds.fruit_agreement_view)
				intent.putExtra("type", 3);
			else if(targetId == ViewIds.carrier_agreement_view)
				intent.putExtra("type", 4);
			else
				intent.putExtra("type", 5);
			
			startActivity(intent);
		}
		else if(targetId == ViewIds.lost_detail_view 
				|| targetId == ViewIds.damage_detail_view
				|| targetId == ViewIds.fruit_detail_view
				|| targetId == ViewIds.carrier_detail_view
				|| targetId == ViewIds.duty_detail_view) {
			
			Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
			// false hides the agree-to-buy controls, so the agreement screen opens for reading
			// only and its result is not used here.
			intent.putExtra("insuranceAgreementConfirm", false);
			
			if(targetId == ViewIds.lost_detail_view)
				intent.putExtra("type", 1);
			else if(targetId == ViewIds.damage_detail_view)
				intent.putExtra("type", 2);
			else if(targetId == ViewIds.fruit_detail_view)
				intent.putExtra("type", 3);
			else if(targetId == ViewIds.carrier_detail_view)
				intent.putExtra("type", 4);
			else
				intent.putExtra("type", 5);
			
			startActivity(intent);
		}
		else if(targetId == ViewIds.damage_buy_histroy_view 
				|| targetId == ViewIds.lost_buy_histroy_view
				|| targetId == ViewIds.fruit_buy_histroy_view
				|| targetId == ViewIds.carrier_buy_histroy_view
				|| targetId == ViewIds.duty_buy_histroy_view) {

			Intent intent = new Intent(this, InsuranceHistoryListActivity.class);
			// The history list maps this number to its InsuranceType in its own onCreate.
			if(targetId == ViewIds.lost_buy_histroy_view)
				intent.putExtra("type", 1);
			else if(targetId == ViewIds.damage_buy_histroy_view)
				intent.putExtra("type", 2);
			else if(targetId == ViewIds.fruit_buy_histroy_view)
				intent.putExtra("type", 3);
			else if(targetId == ViewIds.carrier_buy_histroy_view)
				intent.putExtra("type", 4);
			else
				intent.putExtra("type", 5);
			startActivity(intent);
		}
		else if(targetId == ViewIds.other_insurance_view ) {
			// The "other" entry only shows a long toast and opens nothing.
			Toast.makeText(this, StringResources.other_insurance_toast, Toast.LENGTH_LONG).show();
		}
		else if(targetId == ViewIds.claims_insurance_view) {
			Intent intent = new Intent(this, ClaimsForCrownUserActivity.class);
			startActivity(intent);
		}
		else if(targetId == ViewIds.cpic_info) {
			Intent intent = new Intent(this, CpicTransactorInfoActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the title views are touched and setupViews looks up views.
		setContentView(LayoutRes.insurance_managerment);
		
		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.insurance_text);
		
		setupViews();
	}

}
