/*
 * Shows the terms of one of five insurance kinds, picked by the integer "type" extra, and tells
 * the caller whether the user agreed. onCreate reads the extras and calls setupAgreement.
 * setupAgreement chooses the title, detail string and raw text resource for that kind, loads the
 * raw text into the body view, and pre-checks the agree box. onOkClicked returns RESULT_OK only
 * while the box is checked, and the return button always returns RESULT_CANCELED; onDetailClicked
 * opens RegisterAgreementActivity for the same kind.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.RawRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class InsuranceBuyAgreementActivity extends BaseActivity {
	
	private Button agreeButton;
	private CheckBox agreeCheckBox;
	
	/**
	 * Kind number 1 to 5 that selects the resource set; set once in onCreate from the "type"
	 * extra, which defaults to 1.
	 */
	private int insuranceType;
	/**
	 * Title, detail and description resource ids, all filled by setupAgreement from insuranceType
	 * before any of them is read.
	 */
	private int titleRes;
	private int detailRes;
	private int descriptionRes;
	
	/**
	 * InsuranceManagerActivity's detail links pass false, which hides the agree-to-buy group and
	 * leaves a read-only page; any caller that omits the extra gets true.
	 */
	private boolean confirmRequired = true;
	
	/**
	 * Calls findViewById, so it must run after setContentView, as onCreate does.
	 */
	private void setupAgreement(boolean isUpdate) {
		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		if(confirmRequired == false) {
			ViewGroup agreeToBuyViewGroup = (ViewGroup) findViewById(ViewIds.agree_to_buy);
			agreeToBuyViewGroup.setVisibility(View.GONE);
		}
		
		if(insuranceType == 1) {
			titleRes = StringResources.freight_lost_insurance_full_text;
			detailRes = StringResources.detail_freight_lost_insurance;
			descriptionRes = RawRes.insurance_freight_lost_description;
		}
		else if(insuranceType == 2) {
			titleRes = StringResources.freight_damage_insurance_full_text;
			detailRes = StringResources.detail_freight_damage_insurance;
			descriptionRes = RawRes.insurance_freight_description;
		}
		else if(insuranceType == 3) {
			// For kinds 3 to 5 the title and the detail line use the same string resource.
			titleRes = StringResources.pay_item_insurance_fruit;
			detailRes = StringResources.pay_item_insurance_fruit;
			descriptionRes = RawRes.insurance_freight_fruit_description;
		}
		else if(insuranceType == 4) {
			titleRes = StringResources.pay_item_insurance_driver;
			detailRes = StringResources.pay_item_insurance_driver;
			descriptionRes = RawRes.insurance_driver_description;
		}
		else if(insuranceType == 5) {
			titleRes = StringResources.pay_item_insurance_carrier_duty;
			detailRes = StringResources.pay_item_insurance_carrier_duty;
			descriptionRes = RawRes.insurance_carrier_duty_description;
		}

		pageTitle.setText(titleRes);
		
		agreeCheckBox = (CheckBox) findViewById(ViewIds.agree_cb);
		agreeButton = (Button) findViewById(ViewIds.agree_btn);
		agreeCheckBox.setOnCheckedChangeListener(new InsuranceBuyAgreementCheckListener(this));
		
		// Load the description text from the raw resource of the selected insurance
		InputStream input = getResources().openRawResource(descriptionRes);
		BufferedReader reader = null;
		StringBuilder content = new StringBuilder();
		try {
			// readLine strips each line terminator and the loop appends "\n", so CRLF and LF files
			// both end up as LF text; for example, three source lines become "a\nb\nc\n".
			reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
			String line;
			while((line = reader.readLine()) != null) {
				content.append(line).append("\n");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			reader.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView messageTextView = (TextView) findViewById(ViewIds.text);
		if(messageTextView != null && content != null) {
			messageTextView.setText(content.toString());
		}
		TextView agreementDetailTextView = (TextView) findViewById(ViewIds.agreement_detail);
		agreementDetailTextView.setText(detailRes);
		
		// The button is enabled and the box checked at start, so pressing OK without touching the
		// box returns RESULT_OK.
		agreeButton.setEnabled(true);
		agreeCheckBox.setChecked(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.insurance_buy);
		
		insuranceType = getIntent().getIntExtra("type", 1);
		
		// Defaults to true, so the agree controls show unless a caller explicitly passes false.
		confirmRequired = getIntent().getBooleanExtra("insuranceAgreementConfirm", true);
		
		setupAgreement(false);
	}
	
	/**
	 * Forwards the current kind as "type"; a kind outside 1 to 5 is sent with no extra at all.
	 */
	public void onDetailClicked(View target) {
		Intent intent = new Intent(this, RegisterAgreementActivity.class);
		
		if(insuranceType == 1)
			intent.putExtra("type", 1);
		else if(insuranceType == 2)
			intent.putExtra("type", 2);
		else if(insuranceType == 3)
			intent.putExtra("type", 3);
		else if(insuranceType == 4)
			intent.putExtra("type", 4);
		else if(insuranceType == 5)
			intent.putExtra("type", 5);
		
		startActivity(intent);
	}
	
	/**
	 * No data intent is attached, so the caller can tell agree from decline only by the result
	 * code.
	 */
	public void onOkClicked(View target) {
		if(agreeCheckBox.isChecked()) {
			setResult(Activity.RESULT_OK, null);
		}
		else {
			setResult(Activity.RESULT_CANCELED, null);
		}
		
		finish();
	}
	
	@Override
	public void returnButtonEvent() {
		// The cancel result is set before the base return handling runs.
		setResult(Activity.RESULT_CANCELED);
		super.returnButtonEvent();
	}
}
