/*
 * Shows the guarantee agreement text, read line by line from a UTF-8 raw resource. It shows one of
 * two panels depending on the boolean intent extra "payReqCode", which defaults to not joined. The
 * OK button returns RESULT_OK to the caller, and the return button returns RESULT_CANCELED before
 * the base class handles it. AgreeCheckedListener is given this activity and reacts to the agree
 * checkbox.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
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

public class GuarateeAgreementActivity extends BaseActivity {

	Button agreeButton;

	private View unjoinedView;

	private View joinedView;

	private CheckBox agreeCheckBox;

	/**
	 * Joined shows only joinedView. Not joined shows unjoinedView with the agree button enabled
	 * and the checkbox pre-checked.
	 */
	private void setJoinedState(boolean joined) {
		if (joined) {
			joinedView.setVisibility(View.VISIBLE);
			unjoinedView.setVisibility(View.GONE);
		} else {
			joinedView.setVisibility(View.GONE);
			unjoinedView.setVisibility(View.VISIBLE);
			agreeButton.setEnabled(true);
			// The listener is registered in onCreate before this runs, so a change in checked
			// state here also reaches AgreeCheckedListener.
			agreeCheckBox.setChecked(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.bill_guaratee_plan);
		pulldownMenu.setVisibility(View.INVISIBLE);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.label_buy_guarantee);

		joinedView = findViewById(ViewIds.joined_view);
		unjoinedView = findViewById(ViewIds.unjoined_view);
		agreeCheckBox = (CheckBox) findViewById(ViewIds.cb_agree);
		agreeButton = (Button) findViewById(ViewIds.agree_btn);

		agreeCheckBox
				.setOnCheckedChangeListener(new AgreeCheckedListener(this));

		InputStream ios = getResources().openRawResource(RawRes.guaratee);
		BufferedReader br = null;
		StringBuilder builder = new StringBuilder();
		try {
			// readLine strips line endings, so "\n" is added back after each line: "a\r\nb"
			// becomes "a\nb\n".
			br = new BufferedReader(new InputStreamReader(ios, "utf-8"));
			String line;
			while ((line = br.readLine()) != null) {
				builder.append(line);
				builder.append("\n");
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The reader and the stream are closed after reading, whether or not reading failed.
		try {
			br.close();
			ios.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView text = (TextView) findViewById(ViewIds.text);
		if (text != null && builder != null) {
			text.setText(builder.toString());
		}

		// get the information whether the user already signed or not
		setJoinedState(getIntent().getBooleanExtra("payReqCode", false));
	}

	public void onOkClicked(View view) {
		// No result data is sent, only the result code.
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public void returnButtonEvent() {
		// The result is set before the base handling, so the caller receives RESULT_CANCELED when
		// the screen closes this way.
		setResult(RESULT_CANCELED, null);
		super.returnButtonEvent();
	}

}
