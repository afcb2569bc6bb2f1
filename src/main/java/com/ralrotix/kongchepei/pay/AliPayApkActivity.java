/*
 * Runs a payment through the com.alipay classes for the order and items in the launching intent,
 * then finishes with RESULT_OK or RESULT_CANCELED. onCreate reads the extras and builds a handler,
 * and startAliPayClient makes the call on a worker thread and sends the returned string back to
 * that handler, which ends the activity.
 */
package com.ralrotix.kongchepei.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import com.alipay.a.b_2;
import com.alipay.a.d;
import com.alipay.android.app.sdk.a_2;
import com.ralrotix.kongchepei.common.PayItem;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.view.BaseActivity;

public class AliPayApkActivity extends BaseActivity {

	private static final int RQF_ALI_PAY = 1;

	private String payOrder;
	private double payAmount;
	private PayItem[] mPayData;

	Handler handler;

	String getAmount() {
		return AliPayClient.getInstance().getAmount(mPayData);
	}

	String getSubject() {
		return AliPayClient.getInstance().getSubject(mPayData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.pay_apk);

		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(StringResources.pay_center);

		payOrder = getIntent().getStringExtra("payOrder");

		payAmount = getIntent().getDoubleExtra("payAmount", 0);

		// Copied element by element because the extra arrives as Parcelable[]; if it is absent,
		// mPayData stays null.
		Parcelable[] objs = getIntent().getParcelableArrayExtra("payitems");
		if (objs != null) {
			this.mPayData = new PayItem[objs.length];
			for (int i = 0; i < objs.length; i++) {
				this.mPayData[i] = (PayItem) objs[i];
			}
		}

		// Bound to the thread running onCreate, so the pay thread's message is handled, and the
		// activity finished, on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String strRet = (String) msg.obj;
				switch (msg.what) {
				case RQF_ALI_PAY: {

					// A null string from the pay call is treated as a cancel, the same as a result
					// whose check fails.
					if (strRet != null) {
						b_2 result = new b_2(strRet);
						result.a();

						// the parsed result decides between success and cancel
						if (result.b()) {
							// success
							setResult(-1/* RESULT_OK */);
							finish();
						} else {
							setResult(0/* RESULT_CANCELED */);
							finish();
						}
					} else {
						// no result returned
						setResult(0/* RESULT_CANCELED */);
						finish();
					}
				}
					break;
				}
			}
		};

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				startAliPayClient(handler);
			}
		});
	}

	void startAliPayClient(final Handler handler) {

		try {
			String orderInfo = null;

			// A payAmount above zero overrides the item total, so 12.5 becomes "12.50"; with 0,
			// the default when the extra is missing, the items are summed.
			if (payAmount > 0) {
				orderInfo = d.a(payOrder, getSubject(), "",
						AliPayClient.getInstance().getAmount(payAmount));
			} else {
				orderInfo = d.a(payOrder, getSubject(), "", getAmount());
			}

			final String payInfo = orderInfo;

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// Runs on its own thread because the call returns its result string directly;
					// that string reaches the handler as msg.obj.
					a_2 alipay = new a_2(
							AliPayApkActivity.this, handler);
					// call the pay interface; the result is posted back to the handler
					String result = alipay.a(payInfo);

					Message msg = new Message();
					msg.what = RQF_ALI_PAY;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
