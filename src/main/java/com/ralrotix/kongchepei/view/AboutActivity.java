/*
 * Shows the About screen, choosing title, background, app name and check button artwork by the
 * logged-in user's type, and showing the installed version name. The check button starts an
 * AppUpdateTask unless that task reports no download directory.
 */
package com.ralrotix.kongchepei.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.StringResources;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.common.AppUpdateTask;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserMoneyTree;
import com.ralrotix.kongchepei.model.JFUserShipper;

public class AboutActivity extends BaseActivity {

	private String versionName;
	private int versionCode;

	/**
	 * Public with a View parameter, the form a layout click handler needs; nothing runs when
	 * AppUpdateTask has no download directory.
	 */
	public void onBtnCheckClick(View v) {
		AppUpdateTask task = new AppUpdateTask(this, false);
		if (task.getDownloadDir() == null) {
			return;
		}
		task.execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.soft_about);
		pulldownMenu.setVisibility(View.INVISIBLE);
		pageTitle.setVisibility(View.VISIBLE);
		// A null or unknown user fails every instanceof test and gets the generic about title.
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		if (user instanceof JFUserDispatcher) {
			pageTitle.setText(StringResources.about_dispatcher);
		} else if (user instanceof JFUserDriver) {
			pageTitle.setText(StringResources.about_driver);
		} else if (user instanceof JFUserShipper) {
			pageTitle.setText(StringResources.about_shipper);
		} else {
			pageTitle.setText(StringResources.about_us);
		}

		View aboutView = findViewById(ViewIds.about_view);
		TextView versionTv = (TextView) findViewById(ViewIds.version_tv);
		TextView appName = (TextView) findViewById(ViewIds.app_name);

		// A money tree user gets the generic title from the chain above, replaced at the end of
		// this branch; an unknown user keeps the layout's background and app name.
		if (user instanceof JFUserDriver) {
			aboutView.setBackgroundResource(DrawableIds.driver_about);
			appName.setText(StringResources.app_name_driver);
		} else if (user instanceof JFUserDispatcher) {
			aboutView.setBackgroundResource(DrawableIds.dispatcher_about);
			appName.setText(StringResources.app_name_dispatcher);
		} else if (user instanceof JFUserShipper) {
			aboutView.setBackgroundResource(DrawableIds.shipper_about);
			appName.setText(StringResources.app_name_shipper);
		} else if (user instanceof JFUserMoneyTree) {
			topBarView.setBackgroundResource(DrawableIds.head);
			aboutView.setBackgroundResource(DrawableIds.yaoqianshu_about);
			appName.setText(StringResources.app_name_yaoqianshu);
			ImageView updateButton = (ImageView) findViewById(ViewIds.btn_check);
			updateButton.setBackgroundResource(DrawableIds.bt_check_yaoqianshu_update);
			pageTitle.setText(StringResources.about_yaoqianshu);
		}

		// info stays null if the lookup fails, leaving the version text as in the layout and
		// versionName null, versionCode 0.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			versionTv.setText(getString(StringResources.version_info, info.versionName));
		}
	}

}
