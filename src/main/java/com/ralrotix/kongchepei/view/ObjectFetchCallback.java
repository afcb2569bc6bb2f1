/*
 * Handles the query that loads the contact for the detail screen. It always closes the activity's
 * dialog first. On a failure or an empty result it finishes the activity. Otherwise it stores the
 * first user in activity.user, fills in the name, company and photo, and calls updateViews. The
 * photo path depends on the user type: a driver's truck photo, a shipper's photo map entry under
 * key "0", or a dispatcher's icon url.
 */
package com.ralrotix.kongchepei.view;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.common.FreightHolder;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.List;
import java.util.Map;

class ObjectFetchCallback implements JFQueryResultListener {

	final ContactHistoryDetailActivity activity;

	ObjectFetchCallback(ContactHistoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryFailed(JFException e) {
		activity.cancelDialog();
		activity.finish();
	}

	@Override
	public void onQueryResult(List result) {
		activity.cancelDialog();
		// An empty result is handled like a failure, because there is no user to show.
		if (result == null || result.size() == 0) {
			activity.finish();
		} else {
			activity.user = (JFUser) result.get(0);
			ImageView photoView = (ImageView) activity.findViewById(ViewIds.freight_icon);
			TextView companyName = (TextView) activity.findViewById(ViewIds.company_name);
			TextView userName = (TextView) activity.findViewById(ViewIds.contact_person_name);
			// The activity's count follows the name in parentheses; with no nickname only the
			// count appears, such as "(3)".
			if (TextUtils.isEmpty(activity.user.getNickname()))
				userName.setText("(" + activity.count + ")");
			else
				userName.setText(activity.user.getNickname() + "(" + activity.count + ")");
			
			// The path stays null for any other user type, and then no image is requested, so the
			// photo view is left unchanged.
			String iconPath = null;
			if (activity.user instanceof JFUserDriver) {
				final JFUserDriver user = (JFUserDriver) activity.user;
				FreightHolder.setTextOrEmpty(activity, companyName, user.getCompanyName());
				iconPath = ((JFUserDriver)activity.user).getTruckPhotoUrl();
			} else if (activity.user instanceof JFUserShipper) {
				final JFUserShipper user = (JFUserShipper) activity.user;
				FreightHolder.setTextOrEmpty(activity, companyName, user.getCompanyName());
				Map photoMap = user.getPhotoUrls();
				if (photoMap != null) {
					iconPath = (String) photoMap.get("0"); //$NON-NLS-1$
				} else {
					iconPath = null;
				}
			} else if (activity.user instanceof JFUserDispatcher) {
				JFUserDispatcher user = (JFUserDispatcher) activity.user;
				FreightHolder .setTextOrEmpty(activity, companyName, user.getCompanyName());
				List groups = user.getLogisticGroupsManagedByMe();
				if (groups.size() > 0) {
					((JFLogisticGroup)groups.get(0)).geOwnerPhotoUrl();
				}
				iconPath = activity.user.getIconUrl();		
			} else {
				iconPath = null;
			}
			if (!TextUtils.isEmpty(iconPath)) {
				// Builds the url for an 89 by 93 size and passes the default photo drawable along
				// with it.
				final String finalURL = GroupPhoto.getImageUrl(activity, iconPath, 89, 93);
				activity.displayImage(photoView, finalURL,
						DrawableIds.ic_default_photo);
			}
			activity.updateViews();
		}
	}

}
