/*
 * Shipper-side user backed by a backend object, storing a company name and a JSON summary of the
 * latest freight on that object. Waybills the shipper issues start Pending and go out through
 * JFParseHelper, and accepting an L2S-style waybill forwards an accepted L2D copy to the named
 * driver. makeDefaultAppraisal writes neutral reviews for the driver and any dispatcher. Once they
 * are saved, it drops the cached waybill, stamps the review onto the waybill and hands the review
 * ids to RPCHelper. Publishing a freight saves the freight first and only then records it as the
 * shipper's latest freight.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFFreight.FreightProps;
import com.ralrotix.kongchepei.model.JFModelHelper;
import com.ralrotix.kongchepei.model.JFObject.CommonProps;
import com.ralrotix.kongchepei.model.JFReview;
import com.ralrotix.kongchepei.model.JFReview.CreditType;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUser.UserType;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFUserShipper.ShipperProps;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.JFWayBill.ConfirmationState;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillProps;
import com.ralrotix.kongchepei.model.JFWayBill.WayBillType;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToDriver;
import com.ralrotix.kongchepei.model.JFWayBillLogisticGroupToShipper;
import com.ralrotix.kongchepei.model.JFWayBillShipperToDriver;
import com.ralrotix.kongchepei.model.JFWayBillShipperToLogisticGroup;
import com.ralrotix.kongchepei.model.JFAbstractObject.AbsObjProp;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFDriverLightInfo;
import com.ralrotix.kongchepei.model.common.JFFreightInfo;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserMiniInfo.MiniProps;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.rpc.RPCHelper;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class JFUserShipperProxy extends JFUserProxy implements JFUserShipper {

	/**
	 * Creates a new, unsaved user of type Shipper.
	 */
	public JFUserShipperProxy() {
		super(UserType.Shipper);
	}

	/**
	 * Wraps an existing backend object as a shipper.
	 */
	public JFUserShipperProxy(final BackendObject parseObject) {
		super(parseObject);
	}
	
	/**
	 * Writes the review's id and credit points into the waybill and saves it in the background
	 * with no callback. L2S and S2L waybills get the same review in both the driver and the
	 * dispatcher fields, and S2D only in the driver fields. Other types are saved unchanged, and a
	 * null waybill is ignored.
	 */
	final void addReviewToWaybill(final JFWayBill remoteWayBill, final JFReview review) {
		if (remoteWayBill != null) {
			if (remoteWayBill.getWayBillType().equals(WayBillType.L2S) || 
				remoteWayBill.getWayBillType().equals(WayBillType.S2L)) {
				remoteWayBill.setDriverReviewId(review.getObjectId());
				remoteWayBill.setDriverReviewPoints(review.getCreditType().getPoints());
				remoteWayBill.setDispatcherReviewId(review.getObjectId());
				remoteWayBill.setDispatcherReviewPoints(review.getCreditType().getPoints());
			} else if (remoteWayBill.getWayBillType().equals(WayBillType.S2D)) {		
				remoteWayBill.setDriverReviewId(review.getObjectId());
				remoteWayBill.setDriverReviewPoints(review.getCreditType().getPoints());				
			}
			remoteWayBill.saveInBackground(null);
		}
	}
	
	@Override
	public String getCompanyName() {
		return getString(ShipperProps.Company.toString());
	}

	@Override
	public JFFreightInfo getLatestFreight() {
		// A stored summary without an object id counts as no latest freight, so callers get null
		// rather than an empty JFFreightInfo.
		JSONObject freightJson = getJSONObject(ShipperProps.LatestFreight.toString());
		if (freightJson.isNull(JFFreightInfo.Props.ObjectId.toString())) {
			return null;
		}		
		return new JFFreightInfo(freightJson);
	}

	@Override
	public void issueWayBill(final JFWayBillShipperToDriver wayBill, final JFCallback listener) {
		// Both overloads mark the waybill Pending before publishing, so the recipient sees it
		// awaiting a reply.
		wayBill.setConfirmationState(ConfirmationState.Pending);
		JFParseHelper.publishWayBill(this, wayBill, listener);
	}
	
	@Override
	public void issueWayBill(final JFWayBillShipperToLogisticGroup wayBill, final JFCallback listener) {
		wayBill.setConfirmationState(ConfirmationState.Pending);
		JFParseHelper.publishWayBill(this, wayBill, listener);
	}

	@Override
	protected void postReplyWayBill(final JFWayBill wayBill, final ConfirmationState actionState) {
		// Only an accepted JFWayBillLogisticGroupToShipper triggers work here; any other reply
		// does nothing in this method.
		if (wayBill instanceof JFWayBillLogisticGroupToShipper
				&& actionState.equals(ConfirmationState.Accepted)) {
			final JFDriverLightInfo driverInfo = wayBill.getDriverInfo();
			// The scratch L2D waybill keeps a link to the accepted one and carries the Accepted
			// state, so the driver receives it already confirmed.
			final JFWayBillLogisticGroupToDriver wayBillToDriver = (JFWayBillLogisticGroupToDriver) JFObjectFactory.getInstance().createScratchObject(JFWayBillLogisticGroupToDriver.class);
			((JFWayBillLogisticGroupToDriverProxy) wayBillToDriver).setOriginalWayBill(wayBill);
			wayBillToDriver.setConfirmationState(actionState);
			// The driver is looked up by the user id in the accepted waybill's driver info; if the
			// lookup returns nothing, the copy is never published.
			JFObjectFactory.getInstance().fetchObject(JFUserDriver.class, 
					new String[] { driverInfo.getUserObjectId() }, new JFQueryResultListener() {
						
						@Override
						public void onQueryResult(List results) {
							if (results.size() > 0) {
								AppLogger.debug("Shipper forward the new waybill to driver.");
								wayBillToDriver.setRecipient((JFUserDriver) results.get(0));
								JFUserLightInfo creatorInfo = wayBill.getCreatorInfo();
								// The copy is published in the name of the original waybill's
								// creator, not this shipper, and every outcome of the publish is
								// ignored.
								JFParseHelper.publishWayBill(creatorInfo, creatorInfo, wayBillToDriver, new JFCallback() {									
									@Override
									public void onUserError(final JFUserException internalError) {
									}									
									@Override
									public void onSuccess() {
									}									
									@Override
									public void onServerError(final JFIOException parseException) {
									}
								});
							}
						}
						
						@Override
						public void onQueryFailed(JFException localizedException) {
							AppLogger.error("Failed to copy to driver the waybill", localizedException);
						}
					});
		}

	}

	@Override
	public void makeDefaultAppraisal(final JFWayBill wayBill) {
		/*
		 * By default, if the departCity != destinationCity, the current user
		 * gives the driver and, if any, the dispatcher a neutral appraisal
		 */
		final JFCityLocation cityDepart = wayBill.getDepartCity();
		final JFCityLocation cityDestination = wayBill.getDestinationCity();
		// Waybills whose departure and destination match on both state index and city index get no
		// default appraisal.
		if (cityDepart.getStateIdx() == cityDestination.getStateIdx()
			&& cityDepart.getCityIdx() == cityDestination.getCityIdx()) {
			return;
		}
		// L2D waybills are skipped as well, compared by the type's string form.
		if (wayBill.getWayBillType().toString().equals("L2D")) {
			return;
		}
		
		// The reviews are authored by the logged-in user, who is not necessarily this shipper
		// object.
		final JFUser currentUser = JFUserFactory.getInstance().getCurrentLoginUser();
		final List<JFReview> newReviews = new ArrayList<JFReview>();
		if (newReviews != null) {
			final String driverId = wayBill.getDriverInfo().getUserObjectId();
			final String shipperId = wayBill.getShipperInfo().getUserObjectId();
			final String dispatcherId;
			// The dispatcher is the creator of an L2S waybill or the recipient of an S2L one. S2D
			// and other types get a driver review only, so the list holds one or two reviews.
			if (wayBill.getWayBillType().equals(WayBillType.L2S)) {
				dispatcherId = wayBill.getCreatorInfo().getUserObjectId();				
			} else if (wayBill.getWayBillType().equals(WayBillType.S2L)) {
				dispatcherId = wayBill.getRecipientInfo().getUserObjectId();				
			} else {
				dispatcherId = null;
			}
			final JFReview review = (JFReview) JFObjectFactory.getInstance().createScratchObject(JFReview.class);
			review.setWayBillObjId(wayBill.getObjectId());
			review.setUserId(currentUser.getObjectId());
			review.setCreditType(CreditType.Neutral);
			review.setRevieweeId(driverId);			
			newReviews.add(review);
			if (dispatcherId != null) {
				final JFReview review2 = (JFReview) JFObjectFactory.getInstance().createScratchObject(JFReview.class);
				review2.setWayBillObjId(wayBill.getObjectId());
				review2.setUserId(currentUser.getObjectId());
				review2.setCreditType(CreditType.Neutral);
				review2.setRevieweeId(dispatcherId);			
				newReviews.add(review2);
			}
			// The driver review is always first in the list, and onSuccess relies on that when it
			// passes element 0 to addReviewToWaybill. Save errors are ignored, which leaves the
			// waybill cached and unstamped.
			JFObjectProxy.saveAllInBackground(newReviews, new JFCallback() {				
				@Override
				public void onUserError(JFUserException internalError) {
				}				
				@Override
				public void onSuccess() {
					// Runs only after the save, so each review now has the object id that is read
					// into reviewIds below.
					PushServiceManager.getInstance().getWayBillCache().deleteWayBill(wayBill.getObjectId());
					final JFReview firstReview = newReviews.get(0);
					addReviewToWaybill(wayBill, firstReview);
					final List<String> reviewIds = new ArrayList<String>();
					for (final JFReview r : newReviews) {
						reviewIds.add(r.getObjectId());
					}					
					// The review ids are sent on with no callback, so their processing result is
					// not observed here.
					RPCHelper.processReviews(reviewIds, null);
				}				
				@Override
				public void onServerError(JFIOException parseException) {
				}
			});
		}
	}

	@Override
	public void publishFreight(JFFreight newFreight, final JFCallback callback) {
		// The shipper is set as publisher before the save, so the stored freight links to it.
		newFreight.setPublisher(this);
		((JFFreightProxy) newFreight).saveInBackground(new JFCallback() {			
			@Override
			public void onUserError(JFUserException internalError) {
				if (callback != null) {
					callback.onUserError(internalError);
				}
			}			
			@Override
			public void onSuccess() {
				// The latest-freight summary is built after the freight is saved, so it can carry
				// the new object id.
				JFUserShipperProxy.this.setLatestFreight(newFreight);			
				// Once the freight is stored, the caller is told of success whatever the outcome
				// of saving the shipper itself.
				saveInBackground(new JFCallback() {				
					@Override
					public void onUserError(JFUserException internalError) {
						if (callback != null) {
							callback.onSuccess();
						}
					}					
					@Override
					public void onSuccess() {
						if (callback != null) {
							callback.onSuccess();
						}						
					}					
					@Override
					public void onServerError(JFIOException parseException) {
						if (callback != null) {
							callback.onSuccess();
						}						
					}
				});
			}			
			@Override
			public void onServerError(JFIOException parseException) {
				if (callback != null) {
					callback.onServerError(parseException);
				}
			}
		});
	}

	@Override
	public void queryIssuedExpiredWayBill(final JFWayBillFilter filter,
			final JFQueryResultListener queryCallback) {
		JFParseHelper.queryWayBill(new JFQueryAdjuster() {			
			@Override
			public void changeQuery(final JFQuery query) {
				// Restricts the query to waybills whose ShipperInfo user id is this shipper and
				// whose type is S2D, S2L or L2S.
				query.getRawQuery().whereEqualTo(MiniProps.UserObjectId.dotNotion(WayBillProps.ShipperInfo.toString()), getObjectId());
				final List<String> types = new ArrayList<String>(3);
				types.add(WayBillType.S2D.toString());
				types.add(WayBillType.S2L.toString());
				types.add(WayBillType.L2S.toString());
				query.getRawQuery().whereContainedIn(AbsObjProp.ObjImplType.toString(), types);
				// 15 * 60 * 1000 = 900,000 ms, so only waybills created within the last fifteen
				// minutes match; for example, a query run at 10:30 keeps those created after
				// 10:15.
				final long hrInMilliSec = 15 * 60 * 1000;
				long queryTime = (new Date()).getTime() - hrInMilliSec;
				final Date queryDate = new Date(queryTime);
				query.getRawQuery().whereGreaterThan(CommonProps.createdAt.toString(), queryDate);
			}
		}, filter, queryCallback);
	}

	@Override
	public void queryIssuedWayBill(final JFWayBillFilter filter,
			final JFQueryResultListener queryCallback) {
		JFParseHelper.queryWayBill(new JFQueryAdjuster() {			
			@Override
			public void changeQuery(final JFQuery query) {
				// Uses the same shipper and type conditions as the expired query, without the
				// creation-time bound.
				query.getRawQuery().whereEqualTo(MiniProps.UserObjectId.dotNotion(WayBillProps.ShipperInfo.toString()), getObjectId());
				final List<String> types = new ArrayList<String>(3);
				types.add(WayBillType.S2D.toString());
				types.add(WayBillType.S2L.toString());
				types.add(WayBillType.L2S.toString());
				query.getRawQuery().whereContainedIn(AbsObjProp.ObjImplType.toString(), types);
			}
		}, filter, queryCallback);
	}

	@Override
	public void queryNearbyDrivers(final JFDriverFilter filter, JFQueryResultListener queryCallback) {
		// The three nearby-driver queries delegate to JFModelHelper and do not read any of this
		// shipper's own fields.
		JFModelHelper.getInstance().queryNearbyAvailableDrivers(filter, queryCallback);
	}
	
	@Override
	public void queryNearbyDriversWithinDistance(final JFDriverFilter filter, final JFQueryResultListener queryCallback, double distanceInKm) {
		JFModelHelper.getInstance().queryNearbyAvailableDriversWithinDistance(filter, queryCallback, distanceInKm);
	}

	@Override
	public void queryNearbyDriversWithinDistanceByLoc(final JFDriverFilter filter, final JFQueryResultListener queryCallback,
			double distanceInKm, JFGeoLocation geoLoc) {
		JFModelHelper.getInstance().queryNearbyAvailableDriversWithinDistanceByLoc(filter, queryCallback, distanceInKm, geoLoc);
	}

	@Override
	public void queryPublishedFreights(final JFFreightFilter filter, final JFQueryResultListener queryCallback) {
		final JFQuery query = new JFQuery(JFFreight.class, filter);
		// Matches freights whose Creator points at this shipper's backend object, newest update
		// first.
		query.getRawQuery().whereEqualTo(FreightProps.Creator.toString(), getParseObject());
		query.getRawQuery().orderByDescending(CommonProps.updatedAt.toString());
		query.findInBackground(queryCallback);
	}

	@Override
	public void setCompanyName(final String companyName) {
		put(ShipperProps.Company.toString(), companyName);
	}

	@Override
	public void setLatestFreight(final JFFreight freight) {
		// Stores a JSON summary of the freight, not a reference to it, and getLatestFreight reads
		// that summary back.
		final JFFreightInfo freightInfo = new JFFreightInfo(freight);
		put(ShipperProps.LatestFreight.toString(), freightInfo.getJson());
	}
}
