package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.CommandExecutor;
import com.ralrotix.kongchepei.common.ContextHolder;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFeedback;
import com.ralrotix.kongchepei.model.JFUser;

/**
 * Complaint / feedback: the message and a phone to answer on are sent as a text Feedback of the
 * logged-in user by the ContextHolder task, which toasts the outcome. The right top-bar button
 * sends; an empty message sends nothing.
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {
	private EditText messageInput;
	private EditText telInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.complain);
		setTopTitle(StringResources.label_settings_complain);
		messageInput = (EditText) findViewById(ViewIds.complain_message);
		telInput = (EditText) findViewById(ViewIds.complain_tel);
		setRightButtonIcon(DrawableIds.bt_ok_small);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String message = messageInput.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			messageInput.setError(getString(StringResources.label_complain_message_input));
			return;
		}
		String tel = telInput.getText().toString().trim();
		if (!TextUtils.isEmpty(tel)) {
			message = message + "\n" + getString(StringResources.label_complain_tel) + tel;
		}
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		JFFeedback feedback = (JFFeedback) JFObjectFactory.getInstance().createScratchObject(JFFeedback.class);
		feedback.setType(JFFeedback.FeedbackType.Text);
		feedback.setContent(message);
		CommandExecutor.getInstance().post(new ContextHolder(user, feedback));
		finish();
	}
}
