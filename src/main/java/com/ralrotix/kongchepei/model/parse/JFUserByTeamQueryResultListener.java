/*
 * Wraps another query listener: for a successful result, it first passes every user to a distance
 * helper along with the given location, then forwards the same list. Failures are forwarded
 * unchanged.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

public class JFUserByTeamQueryResultListener implements
		JFQueryResultListener {
	private JFQueryResultListener resultListener;
	private JFGeoLocation myGeoLoc;
	public JFUserByTeamQueryResultListener(JFQueryResultListener l, 
			JFGeoLocation point) {
		this.resultListener = l;
		this.myGeoLoc = point;
	}
	@Override
	public void onQueryFailed(JFException e) {
		resultListener.onQueryFailed(e);
	}

	@Override
	public void onQueryResult(List result) {
		// The whole list is processed before forwarding, so the wrapped listener sees it only
		// after every user has gone through the helper. Any element that is not a JFUser fails the
		// cast.
		for (Object obj: result) {
			JFUser user = (JFUser)obj;
			JFParseHelper.injectDistanceForUser(user, myGeoLoc);
		}
		resultListener.onQueryResult(result);
	}
}
