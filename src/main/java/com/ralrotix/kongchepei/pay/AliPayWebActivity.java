/*
 * Shows the payment page from the "payUrl" extra in a WebView and ends with the result the page
 * reports. The page calls clickOnAndroid through the JavaScript bridge, and the argument it passes
 * picks RESULT_OK or RESULT_CANCELED.
 */
package com.ralrotix.kongchepei.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppLogger;

public class AliPayWebActivity extends Activity {

	boolean retVal = false;

	public void killSelf(int result) {
		setResult(result);
		finish();
	}

	WebView webView;
	private String loadUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.pay_webview);

		loadUrl = getIntent().getStringExtra("payUrl");
		webView = (WebView) findViewById(ViewIds.webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Exposed to page scripts under the exact name "andriod". Bridge calls arrive on a WebView
		// thread rather than the UI thread, so every branch posts setResult and finish to the
		// view.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final String arg) {

				AppLogger.debug("Ali pay web returned to here.");
				
				// An empty or null argument counts as success, as does "1"; any other value
				// cancels.
				if (TextUtils.isEmpty(arg)) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							setResult(-1/* RESULT_OK */);
							finish();
						}
					});
				} else {

					if (arg.equalsIgnoreCase("1")) {
						// result OK
						retVal = true;
						webView.post(new Runnable() {
							@Override
							public void run() {
								setResult(-1/* RESULT_OK */);
								finish();
							}
						});
					} else {
						retVal = false;
						webView.post(new Runnable() {
							@Override
							public void run() {
								setResult(0/* RESULT_CANCELED */);
								finish();
							}
						});
					}
				}
			}
		}, "andriod");

		// Loads every link in this same WebView, and returning true keeps it from opening anywhere
		// else.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.loadUrl(loadUrl);
	}

	public void setRetVal(boolean retVal) {
		this.retVal = retVal;
	}
}
