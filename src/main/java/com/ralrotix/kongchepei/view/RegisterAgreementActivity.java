/*
 * Shows the full text of an agreement picked by the "type" extra: 1 to 5 select an insurance
 * agreement and its title, and any other value keeps the registration agreement. The raw resource
 * is read as UTF-8 line by line into one string, each line ending in a newline, and put into the
 * text view.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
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

public class RegisterAgreementActivity extends BaseActivity {

	private int agreementType = 0;
	/**
	 * These defaults stand when the "type" extra is missing or outside 1 to 5.
	 */
	private int titleResId = StringResources.label_register_agreement_title;
	private int agreementResId = RawRes.agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.register_agreement);

		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);

		agreementType = getIntent().getIntExtra("type", 0);
		switch (agreementType) {
		case 1:
			titleResId = StringResources.freight_lost_insurance_full_text;
			agreementResId = RawRes.insurance_freight_lost_agreement;
			break;
		case 2:
			titleResId = StringResources.freight_damage_insurance_full_text;
			agreementResId = RawRes.insurance_freight_damage_agreement;
			break;
		case 3:
			titleResId = StringResources.pay_item_insurance_fruit;
			agreementResId = RawRes.insurance_freight_fruit_agreement;
			break;
		case 4:
			titleResId = StringResources.pay_item_insurance_driver;
			agreementResId = RawRes.insurance_driver_agreement;
			break;
		case 5:
			titleResId = StringResources.pay_item_insurance_carrier_duty;
			agreementResId = RawRes.insurance_carrier_duty_agreement;
			break;
		default:
			break;
		}
		pageTitle.setText(titleResId);

		// The resource is chosen by the switch above, so the title and text always come from the
		// same case.
		InputStream rawIn = getResources().openRawResource(agreementResId);
		BufferedReader bufferedReader = null;
		StringBuilder stringBuilder = new StringBuilder();

		// Read errors are only printed, so whatever text was read before the error is still shown.
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(rawIn,
					"utf-8"));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append("\n");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Closing the reader closes the stream it wraps, and rawIn is then closed as well.
		try {
			bufferedReader.close();
			rawIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView textView = (TextView) findViewById(ViewIds.text);
		if (textView != null && stringBuilder != null)
			textView.setText(stringBuilder.toString());
	}

}
