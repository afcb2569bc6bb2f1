/*
 * Screen where the logged-in dispatcher records a referrer phone number. onCreate builds the form
 * from the current user. ReferrerSaveClickListener validates the input and calls setupReferral
 * with this activity as JFCallback, so the three callback methods below close the progress dialog
 * and report the result. A referrer already stored on the user locks both fields and the save
 * button.
 */
package com.ralrotix.kongchepei.dispatcher.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.view.BaseActivity;

public class DispatcherReferrerActivity extends BaseActivity implements JFCallback {

  /**
   * These fields are package-private so ReferrerSaveClickListener can read and write them.
   */
  EditText phoneInput;
  EditText phoneConfirmInput;
  String referrerPhone = null;
  JFUserDispatcher user;
  private ImageButton saveButton;
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dispatcher_referrer);
    
    pageTitle.setVisibility(View.VISIBLE);
    pageTitle.setText(R.string.title_referer);
    rightButton.setVisibility(View.INVISIBLE);
    pulldownMenu.setVisibility(View.INVISIBLE);  
    
    // Without a network the screen closes at once; the return stops the rest of onCreate from
    // running on a finishing activity.
    if (!FreightHolder.isNetworkAvailable(this)) {
      Toast.makeText(this, R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    
    // The cast assumes the current login user is a dispatcher; any other type throws
    // ClassCastException.
    user = (JFUserDispatcher) JFUserFactory.getInstance().getCurrentLoginUser();
    phoneInput = (EditText) findViewById(R.id.re_et_phone);
    phoneConfirmInput = (EditText)findViewById(R.id.re_et_phone1);
    saveButton = (ImageButton) findViewById(R.id.btn_save_referer);
    
    if (!TextUtils.isEmpty(user.getReferrerPhone())) {
      phoneInput.setText(user.getReferrerPhone());
      phoneConfirmInput.setText(user.getReferrerPhone());
      
      phoneInput.setEnabled(false);
      phoneConfirmInput.setEnabled(false);
      saveButton.setEnabled(false);
    }
    
    saveButton.setOnClickListener(new ReferrerSaveClickListener(this));
  }

  @Override
  public void onServerError(JFIOException exception) {
    Toast.makeText(DispatcherReferrerActivity.this, R.string.operation_failed, Toast.LENGTH_LONG).show();
    cancelDialog();
  }

  @Override
  public void onSuccess() {
    cancelDialog();
    // Save is disabled after success so the referral cannot be sent twice; both error paths leave
    // it enabled for a retry.
    saveButton.setEnabled(false);
    Toast.makeText(DispatcherReferrerActivity.this, R.string.operation_succeed, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onUserError(JFUserException exception) {
    Toast.makeText(DispatcherReferrerActivity.this, R.string.msg_referral_user_error, Toast.LENGTH_LONG).show();
    cancelDialog();
  }
  
}
