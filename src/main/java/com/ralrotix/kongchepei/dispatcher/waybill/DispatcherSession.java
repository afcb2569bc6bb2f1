package com.ralrotix.kongchepei.dispatcher.waybill;

import android.content.Context;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.common.NetworkChecker;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.dispatcher.R;
import com.ralrotix.kongchepei.widget.ConfirmDialog;

public class DispatcherSession extends NetworkChecker {

    /**
     * The confirm button opens the user detail screen and closes this notice.
     */
    public static void showCompleteNotice(final Context context) {
		ConfirmDialog dlg2 = new ConfirmDialog(context, android.R.string.ok, android.R.string.cancel,
				0, false);
		dlg2.setMessageId(R.string.label_compele_notice);
		dlg2.setOnConfirmClickListener(new UserDetailClickListener(dlg2));
		dlg2.show();
	}
	
	/**
	 * Returns true only when the network is up and company info is complete. Each failed check
	 * shows its own prompt, and the network is checked first.
	 */
	public static boolean checkNetwork(Context context) {
		boolean ret = false;

		if (!FreightHolder.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
		} else if (!checkCompanyInfoCompleted()) {
			showCompleteNotice(context);
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * True when a signed-up user is logged in (not the anonymous stand-in user); no prompt, as the
	 * caller may have no screen.
	 */
	public static boolean checkUserLoggedIn(Context context) {
		return JFUserFactory.getInstance().getCurrentLoginUser().isAuthenticated();
	}

	/**
	 * True when the network is up and a user is logged in. No network is toasted; no user gets
	 * the "complete your info" notice.
	 */
	public static boolean isLoggedIn(Context context) {
		boolean ret = false;
		if (!FreightHolder.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.no_network_connection_toast, Toast.LENGTH_LONG).show();
		} else if (!checkUserLoggedIn(context)) {
			showCompleteNotice(context);
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * True when the logged-in dispatcher has a logistic group; otherwise the "complete your info"
	 * notice is shown.
	 */
	public static boolean hasGroup(Context context) {
		if (getCurrentGroup() == null) {
			showCompleteNotice(context);
			return false;
		}
		return true;
	}
}
