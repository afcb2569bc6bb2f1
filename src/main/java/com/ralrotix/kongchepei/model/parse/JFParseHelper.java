/*
 * Builds background queries against the backend for freights, users, logistic groups and waybills,
 * and publishes waybills. Each query method follows the same path: it wraps a filter in a JFQuery,
 * adds conditions through the raw query, applies the filter's OrderBy values in array order, and
 * runs the query with a listener. Freight and user results go through
 * JFQueryWithDistanceSupportResultListener, which the WithinDistance variants also give a
 * NearsetFreightFilter or NearsetUserFilter to drop items past a distance limit. Each waybill
 * publish method sets the creator, resolves a destination location through populateDestLocation,
 * saves the bill, and may then send an invite push message. No state is kept here, apart from the
 * singletons the code reads, such as JFUserFactory, LocationProvider, CityLookup and
 * BaiduGeocoder.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.DummyLocationMarker;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.citydata.CityRecord;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCountResultListener;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.BaiduGeocoder;
import com.ralrotix.kongchepei.location.GeoSearchListener;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDispatcher;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFUserLightInfo;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFLogisticGroupFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.JFWayBillFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.filter.SearchType;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteWayBillMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;
import com.ralrotix.kongchepei.view.CityQueryText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static and the class has no fields of its own. All queries and saves run in the
 * background, so results reach callers only through the listener or callback objects they pass in.
 */
public class JFParseHelper {
	/**
	 * Picks which city fields to constrain from the filter's search type. A wildcard city goes
	 * through b and a concrete city through a. It then applies each OrderBy in turn and runs the
	 * query.
	 */
	public static void queryNearbyFreights(JFUser currentUser,
			JFFreightFilter queryFilter, final JFQueryResultListener lisener,
			boolean showUrgentFirst) {
		// The caller's filter object is changed in place, so after this call it keeps ignoreCache
		// set to true and the Creator include added below.
		queryFilter.setIgnoreCache(true);
		final JFQuery query = new JFQuery(JFFreight.class, queryFilter);
		queryFilter.addInclude(JFFreight.FreightProps.Creator.toString());
		SearchType type = queryFilter.getSearchType();
		// The Open status condition is added to every freight query, whatever the search type.
		query.getRawQuery().a(JFFreight.FreightProps.Status.toString(),
				(Object) JFFreight.Status.Open.toString());

		// showUrgentFirst picks between b and c on UrgentLevel. Either call is made before any of
		// the filter's OrderBy values are applied further down.
		if (showUrgentFirst) {
			query.getRawQuery().b(
					JFFreight.FreightProps.UrgentLevel.toString());
		} else {
			query.getRawQuery().c(
					JFFreight.FreightProps.UrgentLevel.toString());
		}
		// For SEARCH_BY_DEST_CITY only the end city is read. A null end city adds no city
		// condition at all.
		if (type.equals(JFFreightFilter.SEARCH_BY_DEST_CITY)) {
			JFCityLocation endCity = queryFilter.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toQueryableString());
				if (endCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DestCity.toString(),
									endCity.toQueryableString());
				} else {
					// The cast to Object selects the a(String, Object) overload, not the list form
					// that is used with favorite cities below.
					query.getRawQuery()
							.a(JFFreight.FreightProps.DestCity.toString(),
									(Object) endCity.toQueryableString());
				}
			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY)) {
			JFCityLocation startCity = queryFilter.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toQueryableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
		} else if (type
				.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY)) {
			JFCityLocation startCity = queryFilter.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toQueryableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
			JFCityLocation endCity = queryFilter.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toQueryableString());
				if (endCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DestCity.toString(),
									endCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DestCity.toString(),
									(Object) endCity.toQueryableString());
				}
			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_SMART)) {
			// Search based on user favorite cities.
			JFUserFactory factory = JFUserFactory.getInstance();
			// SMART search reads the logged-in user from JFUserFactory, not the currentUser
			// argument. Only a driver with at least one favorite city gets a condition. Other user
			// types, or an empty favorites array, leave the destination unconstrained.
			JFUser user = factory.getCurrentLoginUser();
			if (user instanceof JFUserDriver) {
				JFUserDriver driver = (JFUserDriver) user;
				JFCityLocation[] citilocations = driver.getFavoriteCities();
				List<String> cities = new ArrayList<String>(citilocations.length);
				if (citilocations.length > 0) {
					for (JFCityLocation location : citilocations) {
						cities.add(location.toQueryableString());
					}
					// All favorites go in one call as a list. With two favorite cities, for
					// example, a gets a two-element list of queryable strings.
					query.getRawQuery().a(
							JFFreight.FreightProps.DestCity.toString(), cities);
				}
			}
		}

		// Several OrderBy entries may be present, and each adds its own call in array order.
		for (OrderBy order : queryFilter.getOrderBy()) {
			if (order.equals(JFFreightFilter.ORDERBY_UPDATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.updatedAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_CREATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.createdAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_DRICE_HIGH_LOW)) {
				query.getRawQuery().f(JFFreight.FreightProps.Price.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_PRICE_LOW_HIGH)) {
				query.getRawQuery().e(JFFreight.FreightProps.Price.toString());
			} else {
				// Any OrderBy value not matched above lands here. It adds a distance condition on
				// the departure point, centred on currentUser's location, or on the location
				// provider's last fix when currentUser is null.
				addDistanceConditionToQuery(query, currentUser,
						JFFreight.FreightProps.DepartGeoLoc.toString(),
						queryFilter);
			}
		}
		query.findInBackground(new JFQueryWithDistanceSupportResultListener(
				lisener, JFFreight.FreightProps.DepartGeoLoc.toString()));
	}

	/**
	 * Works like queryNearbyFreights, with two differences. It adds an updatedAt cut-off at
	 * midnight three days back. For a concrete destination it matches the city name against the
	 * Description text instead of DestCity.
	 */
	public static void queryNearbyFreightsByText(JFUser currentUser,
			JFFreightFilter queryFilter, final JFQueryResultListener lisener,
			boolean showUrgentFirst) {
		queryFilter.setIgnoreCache(true);
		final JFQuery query = new JFQuery(JFFreight.class, queryFilter);
		queryFilter.addInclude(JFFreight.FreightProps.Creator.toString());
		SearchType type = queryFilter.getSearchType();
		query.getRawQuery().a(JFFreight.FreightProps.Status.toString(),
				(Object) JFFreight.Status.Open.toString());

		final Calendar cal = Calendar.getInstance();
		// Example: run at 15:30 on a Friday, cal moves to Tuesday, and the three set calls below
		// bring it to Tuesday 00:00:00 local time.
		cal.add(Calendar.DATE, -3); // 3 days ago
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		AppLogger.debug(" 3 days ago=" + cal.getTime() + " cal="
				+ cal.getTimeInMillis() + " cal=" + cal.getTime().toString());

		// The cut-off date goes to c together with updatedAt, so the start of that day is the
		// boundary rather than an exact 72-hour window.
		query.getRawQuery().c(JFObject.CommonProps.updatedAt.toString(),
				cal.getTime());

		if (showUrgentFirst) {
			query.getRawQuery().b(
					JFFreight.FreightProps.UrgentLevel.toString());
		} else {
			query.getRawQuery().c(
					JFFreight.FreightProps.UrgentLevel.toString());
		}
		if (type.equals(JFFreightFilter.SEARCH_BY_DEST_CITY)) {
			JFCityLocation endCity = queryFilter.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toQueryableString());
				if (endCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DestCity.toString(),
									endCity.toQueryableString());
				} else {
					// Only in this search type does a concrete city turn into a plain name via
					// CityQueryText and go to c on Description. DestCity is not used here.
					String cityName = CityQueryText.getCityName(endCity);
					query.getRawQuery().c(
							JFFreight.FreightProps.Description.toString(),
							cityName);
				}
			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY)) {
			JFCityLocation startCity = queryFilter.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toQueryableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
		} else if (type
				.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY)) {
			JFCityLocation startCity = queryFilter.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toQueryableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
			JFCityLocation endCity = queryFilter.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toQueryableString());
				// In the combined search a wildcard end city adds nothing, unlike the other
				// freight methods, which pass a wildcard to b.
				if (!endCity.isWildCardCity()) {

					// Match the description against the city name with its
					// characters separated by spaces, or the destination city
					List queries = null;
					// query1 and query2 are both built from the same filter. Only their raw
					// queries are collected, and the list goes to b on the main query.
					JFQuery query1 = new JFQuery(JFFreight.class, queryFilter);
					String cityName = CityQueryText.getCityName(endCity);
					String segmentart = "\"";
					// Each character is followed by a space, the last one included, and the result
					// is wrapped in double quotes. For example, a three-character name abc becomes
					// a quote, then a b c with a trailing space, then a quote.
					for (int i = 0; i < cityName.length(); i++) {
						segmentart += (cityName.charAt(i) + " ");
					}
					segmentart += "\"";

					query1.getRawQuery()
							.d(JFFreight.FreightProps.Description.toString(),
									segmentart);
					JFQuery query2 = new JFQuery(JFFreight.class, queryFilter);
					query2.getRawQuery()
							.a(JFFreight.FreightProps.DestCity.toString(),
									(Object) endCity.toQueryableString());
					queries = new ArrayList();
					queries.add(query1.getRawQuery());
					queries.add(query2.getRawQuery());
					query.getRawQuery().b(queries);

				}

			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_SMART)) {
			// Search based on user favorite cities.
			JFUserFactory factory = JFUserFactory.getInstance();
			JFUser user = factory.getCurrentLoginUser();
			if (user instanceof JFUserDriver) {
				JFUserDriver driver = (JFUserDriver) user;
				JFCityLocation[] citilocations = driver.getFavoriteCities();
				List<String> cities = new ArrayList<String>(citilocations.length);
				if (citilocations.length > 0) {
					for (JFCityLocation location : citilocations) {
						cities.add(location.toQueryableString());
					}
					query.getRawQuery().a(
							JFFreight.FreightProps.DestCity.toString(), cities);
				}
			}
		}

		// Ordering works as in queryNearbyFreights: any value not listed falls through to the
		// departure-point distance condition.
		OrderBy[] orders = queryFilter.getOrderBy();
		for (OrderBy order : orders) {
			if (order.equals(JFFreightFilter.ORDERBY_UPDATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.updatedAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_CREATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.createdAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_DRICE_HIGH_LOW)) {
				query.getRawQuery().f(JFFreight.FreightProps.Price.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_PRICE_LOW_HIGH)) {
				query.getRawQuery().e(JFFreight.FreightProps.Price.toString());
			} else {
				addDistanceConditionToQuery(query, currentUser,
						JFFreight.FreightProps.DepartGeoLoc.toString(),
						queryFilter);
			}
		}
		query.findInBackground(new JFQueryWithDistanceSupportResultListener(
				lisener, JFFreight.FreightProps.DepartGeoLoc.toString()));
	}

	/**
	 * Calls a with the Teams property and runs the query. The filter is only handed to the JFQuery
	 * constructor.
	 */
	public static void queryLogisticGroup(
			JFLogisticGroupFilter queryFilter, final JFQueryResultListener lisener) {
		final JFQuery query = new JFQuery(JFLogisticGroup.class, queryFilter);
		query.getRawQuery().a(JFLogisticGroup.GroupProps.Teams.toString());
		query.findInBackground(lisener);
	}

	/**
	 * The city conditions here come from the logged-in user's profile, not from the filter. loc
	 * and distance go to the result listener along with a NearsetFreightFilter, so results are
	 * trimmed after they arrive. currentUser is read only when an OrderBy falls through to the
	 * distance condition.
	 */
	public static void queryNearbyFreightsWithinDistanceByLoc(
			JFUser currentUser, JFFreightFilter queryFilter,
			final JFQueryResultListener lisener, double distance,
			JFGeoLocation loc, boolean showUrgentFirst) {
		queryFilter.setIgnoreCache(true);
		final JFQuery query = new JFQuery(JFFreight.class, queryFilter);
		queryFilter.addInclude(JFFreight.FreightProps.Creator.toString());
		SearchType type = queryFilter.getSearchType();
		query.getRawQuery().a(JFFreight.FreightProps.Status.toString(),
				(Object) JFFreight.Status.Open.toString());

		if (showUrgentFirst) {
			query.getRawQuery().b(
					JFFreight.FreightProps.UrgentLevel.toString());
		} else {
			query.getRawQuery().c(
					JFFreight.FreightProps.UrgentLevel.toString());
		}

		// This user is dereferenced in every city branch below. The filter's own start and end
		// cities are never read in this method.
		JFUser user = JFUserFactory.getInstance().getCurrentLoginUser();
		if (type.equals(JFFreightFilter.SEARCH_BY_DEST_CITY)) {
			JFCityLocation endCity = user.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toSearchableString());
				if (endCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DestCity.toString(),
									endCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DestCity.toString(),
									(Object) endCity.toQueryableString());
				}
			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_CITY)) {
			JFCityLocation startCity = user.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toSearchableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
		} else if (type
				.equals(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY)) {
			JFCityLocation startCity = user.getStartCity();
			if (startCity != null) {
				AppLogger.debug(" User's starting city is "
						+ startCity.toQueryableString());
				if (startCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DepartCity.toString(),
									startCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DepartCity.toString(),
									(Object) startCity.toQueryableString());
				}
			}
			JFCityLocation endCity = user.getEndCity();
			if (endCity != null) {
				AppLogger.debug(" User's endcity is "
						+ endCity.toQueryableString());
				if (endCity.isWildCardCity()) {
					query.getRawQuery()
							.b(JFFreight.FreightProps.DestCity.toString(),
									endCity.toQueryableString());
				} else {
					query.getRawQuery()
							.a(JFFreight.FreightProps.DestCity.toString(),
									(Object) endCity.toQueryableString());

				}
			}
		} else if (type.equals(JFFreightFilter.SEARCH_BY_SMART)) {
			// Search based on user favorite cities.
			if (user instanceof JFUserDriver) {
				JFUserDriver driver = (JFUserDriver) user;
				JFCityLocation[] citilocations = driver.getFavoriteCities();
				List<String> cities = new ArrayList<String>(citilocations.length);
				if (citilocations.length > 0) {
					for (JFCityLocation location : citilocations) {
						// Favorite cities are sent in their searchable form here, while the other
						// freight queries send the queryable form.
						cities.add(location.toSearchableString());
					}
					query.getRawQuery().a(
							JFFreight.FreightProps.DestCity.toString(), cities);
				}
			}
		}

		for (OrderBy order : queryFilter.getOrderBy()) {
			if (order.equals(JFFreightFilter.ORDERBY_UPDATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.updatedAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_CREATED_TIME)) {
				query.getRawQuery().f(JFObject.CommonProps.createdAt.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_DRICE_HIGH_LOW)) {
				query.getRawQuery().f(JFFreight.FreightProps.Price.toString());
			} else if (order.equals(JFFreightFilter.ORDER_BY_PRICE_LOW_HIGH)) {
				query.getRawQuery().e(JFFreight.FreightProps.Price.toString());
			} else {
				addDistanceConditionToQuery(query, currentUser,
						JFFreight.FreightProps.DepartGeoLoc.toString(),
						queryFilter);
			}
		}
		// The limit is compared against getCurrentDistanceInKiloMeter, so distance is taken in
		// kilometres.
		NearsetFreightFilter filter = new NearsetFreightFilter(distance);

		// Unlike the two-argument form, this constructor also receives the reference location and
		// the filter that trims results.
		query.findInBackground(new JFQueryWithDistanceSupportResultListener(
				lisener, null, JFFreight.FreightProps.DepartGeoLoc.toString(),
				loc, filter));
	}

	/**
	 * Trims a result list in place, removing freights that report a current distance greater than
	 * the limit given at construction.
	 */
	public static class NearsetFreightFilter implements JFQuertResultFilter {

		private double limit_distance;

		public NearsetFreightFilter(double limit_distance) {
			this.limit_distance = limit_distance;
		}

		@Override
		public void filter(List items) {
			List<JFObject> objs = new ArrayList<JFObject>();

			// The unchecked cast means every element must be a JFObject, or the loop throws
			// ClassCastException.
			for (JFObject item : (List<JFObject>) items) {

				if (item instanceof JFCurrentLocationSupport) {
					JFCurrentLocationSupport freightlocation = (JFCurrentLocationSupport) (item);

					double distance = freightlocation
							.getCurrentDistanceInKiloMeter();

					// The test is strictly greater than. With a limit of 20, for example, 20.0 is
					// kept and 20.5 is removed. Items that do not implement
					// JFCurrentLocationSupport are never removed.
					if (distance > limit_distance) {
						objs.add(item);
					}
				}
			}
			// Doomed items are collected first and removed afterwards. Removing inside the
			// for-each loop would make standard list iterators throw
			// ConcurrentModificationException.
			items.removeAll(objs);
		}
	}

	/**
	 * Applies the same in-place rule as NearsetFreightFilter to user results: an item whose
	 * distance is strictly above the limit is removed.
	 */
	public static class NearsetUserFilter implements JFQuertResultFilter {

		private double limit_distance;

		public NearsetUserFilter(double limit_distance) {
			this.limit_distance = limit_distance;
		}

		@Override
		public void filter(List items) {
			List<JFObject> objs = new ArrayList<JFObject>();

			for (JFObject item : (List<JFObject>) items) {

				if (item instanceof JFCurrentLocationSupport) {

					JFCurrentLocationSupport userlocation = (JFCurrentLocationSupport) (item);

					double distance = userlocation
							.getCurrentDistanceInKiloMeter();

					if (distance > limit_distance) {
						objs.add(item);
					}
				}

			}
			items.removeAll(objs);
		}
	}

	/**
	 * user must be a JFUserProxy, or the cast throws. A marker is built from currentPosition, and
	 * b is called on it with the value q returns for the user's stored Location. The result is
	 * stored through setDistance.
	 */
	public static void injectDistanceForUser(JFUser user, JFGeoLocation currentPosition)
	{
		JFUserProxy userProxy = (JFUserProxy)user;
		double distance = getParseGeoPoint(currentPosition).b(userProxy.getParseObject().q(
				JFUser.Props.Location.toString()));
		userProxy.setDistance(distance);
		
	}
	
	public static void queryNearbyUsersWithinDistanceByLoc(JFQuery query,
			JFUserFilter filter, final JFQueryResultListener lisener,
			double distance, JFGeoLocation loc) {
		SearchType type = filter.getSearchType();
		// A phone-number search replaces the distance condition entirely, so no location is needed
		// in that case.
		if (type.equals(JFUserFilter.SEARCH_BY_PHONENO)) {
			String phoneNo = filter.getPhoneNo();
			query.getRawQuery().a(JFUser.Props.Cell.toString(), (Object) phoneNo);
		} else {
			// With a null loc, the null user makes addDistanceConditionToQuery fall back to the
			// location provider's last known location.
			if (loc == null) {
				addDistanceConditionToQuery(query, null,
						JFUser.Props.Location.toString(), filter);
			} else {
				addDistanceConditionToQueryByLoc(query, loc,
						JFUser.Props.Location.toString(), filter);
			}
		}

		// ORDER_BY_DISTANCE is matched but adds no call, and values not listed here are ignored.
		OrderBy[] orders = filter.getOrderBy();
		for (OrderBy order : orders) {
			if (order.equals(JFUserFilter.ORDER_BY_CREATED_TIME)) {
				query.getRawQuery().g(JFObject.CommonProps.createdAt.toString());
			} else if (order.equals(JFUserFilter.ORDERBY_UPDATED_TIME)) {
				query.getRawQuery().g(JFObject.CommonProps.updatedAt.toString());
			} else if (order.equals(JFUserFilter.ORDER_BY_DISTANCE)) {
			}
		}

		// The same distance value drives the post-query trim, while the query condition itself
		// uses the filter's own maximum distance.
		NearsetUserFilter queryfilter = new NearsetUserFilter(distance);
		query.findInBackground(new JFQueryWithDistanceSupportResultListener(
				lisener, null, JFUser.Props.Location.toString(), loc,
				queryfilter));
	}

	/**
	 * The OrderBy loop runs first to work out orderByDistance. A distance condition is then added
	 * only when ORDER_BY_DISTANCE is present and the search is not by phone number. Both
	 * created-time and updated-time orders lead to the same g call on updatedAt.
	 */
	public static void queryNearbyUsers(JFQuery query, JFUserFilter filter,
			final JFQueryResultListener lisener) {
		SearchType type = filter.getSearchType();
		boolean orderByDistance = false;
		OrderBy[] orders = filter.getOrderBy();

		for (OrderBy order : orders) {
			if (order.equals(JFUserFilter.ORDER_BY_CREATED_TIME)
					|| order.equals(JFUserFilter.ORDER_BY_UPDATED_TIME)) {
				query.getRawQuery()
						.g(JFObject.CommonProps.updatedAt.toString());
			} else if (order.equals(JFUserFilter.ORDER_BY_DISTANCE)) {
				orderByDistance = true;
			}
		}

		if (type.equals(JFUserFilter.SEARCH_BY_PHONENO)) {
			String phoneNo = filter.getPhoneNo();
			query.getRawQuery().a(JFUser.Props.Cell.toString(), (Object) phoneNo);
		} else {
			if (orderByDistance) {
				addDistanceConditionToQuery(query, null,
						JFUser.Props.Location.toString(), filter);
			}
		}
		query.findInBackground(new JFQueryWithDistanceSupportResultListener(
				lisener, JFUser.Props.Location.toString()));
	}

	public static void queryWayBill(JFQueryAdjuster adjuster,
			JFWayBillFilter queryObject, JFQueryResultListener listener) {
		// Uses the same query construction as countWayBill, so a list and its count use identical
		// conditions.
		JFQuery query = getWayBillQuery(adjuster, queryObject);
		query.findInBackground(listener);
	}

	public static void countWayBill(JFQueryAdjuster adjuster,
			JFWayBillFilter queryObject, JFCountResultListener listener) {
		JFQuery query = getWayBillQuery(adjuster, queryObject);
		query.countInBackground(listener);
	}

	public static void publishForwardWayBill(JFUser creator, JFWayBill bill,
			final JFCallback callback) {
		JFUserLightInfo info = new JFUserLightInfo(creator);
		// The full user is reduced to a JFUserLightInfo, which is then stored as the waybill's
		// creator.
		publishForwardWayBill(info, bill, callback);
	}

	public static void publishWayBill(JFUser creator, JFWayBill bill,
			final JFCallback callback) {
		JFUserLightInfo info = new JFUserLightInfo(creator);
		publishWayBill(info, bill, callback);
	}

	/**
	 * bill must be a JFWayBillProxy, or the cast throws. The creator is set before the location
	 * lookup, so the saved record carries it. Each saveCallback method forwards to callback only
	 * when callback is not null.
	 */
	public static void publishWayBill(JFUserLightInfo info, final JFWayBill bill,
			final JFCallback callback) {

		final JFWayBillProxy proxy = (JFWayBillProxy) bill;
		proxy.setCreator(info);

		final JFCallback saveCallback = new JFCallback() {

			@Override
			public void onServerError(JFIOException ex) {
				if (callback != null) {
					callback.onServerError(ex);
				}
			}

			@Override
			public void onSuccess() {
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onUserError(JFUserException ex) {
				if (callback != null) {
					callback.onUserError(ex);
				}
			}
		};

		// populateDestLocation answers synchronously when there is no address, and only after
		// geocoding when there is one.
		populateDestLocation(bill, new GeoSearchListener() {

			@Override
			public void onError(JFException exception) {
				String address = bill.getDestAddress();
				JFCityLocation city = bill.getDestinationCity();
				// The fallback to the city's location is used only when the address is blank and a
				// destination city exists. In every other error case the original exception goes
				// to callback without saving.
				if (address == null || address.trim().length() == 0) {
					if (city != null) {
						JFGeoLocation loc = new JFGeoLocation(city);
						AppLogger
								.debug("Failed searching the address using BAIDU(set to the default city location: "
										+ loc.toSearchableString());
						bill.setDestLoc(loc);
						bill.saveInBackground(saveCallback);
					} else {
						if (callback != null) {
							JFException.callbackBasedOnException(callback,
									exception);
						}
					}
				} else {
					if (callback != null) {
						JFException.callbackBasedOnException(callback,
								exception);
					}
				}
			}

			@Override
			public void onSuccess(JFGeoLocation loc) {
				AppLogger
						.debug("Successfully searching the address using BAIDU: "
								+ loc.toSearchableString());
				// The geocoded location is stored before saving, so the save writes the
				// destination point together with the bill.
				bill.setDestLoc(loc);
				bill.saveInBackground(saveCallback);
			}
		});
	}

	/**
	 * The save is followed by an invite push. After a successful save, callback receives the
	 * outcome of the push, not of the save. Save errors go straight to callback.
	 */
	public static void publishForwardWayBill(JFUserLightInfo info,
			final JFWayBill bill, final JFCallback callback) {

		((JFWayBillProxy) bill).setCreator(info);

		final JFCallback inviteCallback = new JFCallback() {

			@Override
			public void onServerError(JFIOException ex) {
				if (callback != null) {
					callback.onServerError(ex);
				}
			}

			@Override
			public void onSuccess() {
				// The message is created only after the save succeeds, so it always refers to a
				// bill that has been stored.
				JFInviteWayBillMessage msg = (JFInviteWayBillMessage) JFPushMessageFactory
						.getInstance().createMessage(
								JFInviteWayBillMessage.class);
				msg.setWayBill(bill);
				PushServiceManager.getInstance().getPushSender()
						.sendWithCallback(msg, callback);
			}

			@Override
			public void onUserError(JFUserException ex) {
				if (callback != null) {
					callback.onUserError(ex);
				}
			}
		};

		populateDestLocation(bill, new GeoSearchListener() {

			@Override
			public void onError(JFException exception) {
				String address = bill.getDestAddress();
				JFCityLocation city = bill.getDestinationCity();
				if (address == null || address.trim().length() == 0) {
					if (city != null) {
						JFGeoLocation loc = new JFGeoLocation(city);
						AppLogger
								.debug("Failed searching the address using BAIDU(set to the default city location: "
										+ loc.toSearchableString());
						bill.setDestLoc(loc);
						bill.saveInBackground(inviteCallback);
					} else {
						if (callback != null) {
							JFException.callbackBasedOnException(callback,
									exception);
						}
					}
				} else {
					if (callback != null) {
						JFException.callbackBasedOnException(callback,
								exception);
					}
				}
			}

			@Override
			public void onSuccess(JFGeoLocation loc) {
				AppLogger
						.debug("Successfully searching the address using BAIDU: "
								+ loc.toSearchableString());
				bill.setDestLoc(loc);
				bill.saveInBackground(inviteCallback);
			}
		});
	}

	/**
	 * This overload sets the creator field to receiverInfo, then sends the invite to creatorInfo
	 * through sendToUser. The geocoding and fallback rules match the other publish methods.
	 */
	public static void publishWayBill(final JFUserLightInfo creatorInfo,
			JFUserLightInfo receiverInfo, final JFWayBill bill,
			final JFCallback callback) {

		((JFWayBillProxy) bill).setCreator(receiverInfo);

		final JFCallback inviteCallback = new JFCallback() {

			@Override
			public void onServerError(JFIOException ex) {
				if (callback != null) {
					callback.onServerError(ex);
				}
			}

			@Override
			public void onSuccess() {
				JFInviteWayBillMessage msg = (JFInviteWayBillMessage) JFPushMessageFactory
						.getInstance().createMessage(
								JFInviteWayBillMessage.class);
				msg.setWayBill(bill);
				PushServiceManager.getInstance().getPushSender()
						.sendToUser(creatorInfo, msg, callback);
			}

			@Override
			public void onUserError(JFUserException ex) {
				if (callback != null) {
					callback.onUserError(ex);
				}
			}
		};

		populateDestLocation(bill, new GeoSearchListener() {

			@Override
			public void onError(JFException exception) {
				String address = bill.getDestAddress();
				JFCityLocation city = bill.getDestinationCity();
				if (address == null || address.trim().length() == 0) {
					if (city != null) {
						JFGeoLocation loc = new JFGeoLocation(city);
						AppLogger
								.debug("Failed searching the address using BAIDU(set to the default city location: "
										+ loc.toSearchableString());
						bill.setDestLoc(loc);
						bill.saveInBackground(inviteCallback);
					} else {
						if (callback != null) {
							JFException.callbackBasedOnException(callback,
									exception);
						}
					}
				} else {
					if (callback != null) {
						JFException.callbackBasedOnException(callback,
								exception);
					}
				}
			}

			@Override
			public void onSuccess(JFGeoLocation loc) {
				AppLogger
						.debug("Successfully searching the address using BAIDU: "
								+ loc.toSearchableString());
				bill.setDestLoc(loc);
				bill.saveInBackground(inviteCallback);
			}
		});
	}

	public static double getRecipientInsuranceAmount(JFWayBill bill) {
		double amount = 0;
		return amount;
	}

	public static double getCreatorInsuranceAmount(JFWayBill bill) {
		double amount = 0;
		return amount;
	}

	/**
	 * All bills are saved together in one background call, and callback receives that single
	 * outcome.
	 */
	public static void purchaseInsurances(final List bills,
			final JFCallback callback) {
		JFObjectProxy.saveAllInBackground(bills, callback);
	}

	/**
	 * Asks for up to 100 Pending waybills, ordered by created time, through either the
	 * dispatcher's group or the shipper. Results and failures are forwarded to listener when it is
	 * not null.
	 */
	public static void recycleExpiredWaybills(final JFQueryResultListener listener) {
		// Query the current user
		JFUserFactory factory = JFUserFactory.getInstance();
		JFUser currentUser = factory.getCurrentLoginUser();

		JFWayBillFilter waybillFilter = new JFWayBillFilter();
		waybillFilter.setSearchType(JFWayBillFilter.SEARCH_BY_STATE);
		ArrayList<JFWayBill.ConfirmationState> states = new ArrayList<JFWayBill.ConfirmationState>();
		
		states.add(JFWayBill.ConfirmationState.Pending);

		// The list is copied into an array because setWayBillStatus takes an array. Here it holds
		// the single Pending state.
		JFWayBill.ConfirmationState[] arrayStates = new JFWayBill.ConfirmationState[states
				.size()];
		for (int i = 0; i < states.size(); i++) {
			arrayStates[i] = states.get(i);
		}
		waybillFilter.setWayBillStatus(arrayStates);
		waybillFilter.setSkip(0);
		// Only the first page is requested, skip 0 with 100 results, and no further pages are
		// fetched here.
		waybillFilter.setNumberOfResults(100);
		waybillFilter.setClearCachedResult(true);

		waybillFilter.setOrderBy(new OrderBy[] { JFWayBillFilter.ORDER_BY_CREATED_TIME });

		final JFQueryResultListener forwardingListener = new JFQueryResultListener() {

			@Override
			public void onQueryFailed(JFException exception) {
				if (listener != null) {
					listener.onQueryFailed(exception);
				}
			}

			@Override
			public void onQueryResult(List obs) {
				if(listener != null) {
					listener.onQueryResult(obs);
				}
			}
		};

		if (currentUser instanceof JFUserDispatcher) {
			JFUserDispatcher dispatcher = (JFUserDispatcher) currentUser;
			List<JFLogisticGroup> groups = dispatcher
					.getLogisticGroupsManagedByMe();
			// Groups the dispatcher manages take priority over groups it created, and only the
			// first group in the list is queried.
			if (groups == null || groups.size() == 0) {
				groups = dispatcher.getLogisticGroupsCreatedByMe();
			}
			// With no groups at all, no query runs, so listener is never called.
			if (groups != null && groups.size() != 0) {
				groups.get(0).queryGroupIssuedExpiredWayBills(waybillFilter,
						forwardingListener);
			}
		} else if (currentUser instanceof JFUserShipper
				&& factory.isInstallationRegistered()) {
			// A shipper is queried only when the installation is registered. Any other user type,
			// or an unregistered shipper, gets no query and no callback.
			JFUserShipper shipper = (JFUserShipper) currentUser;
			shipper.queryIssuedExpiredWayBill(waybillFilter, forwardingListener);
		}
	}

	/**
	 * adjuster is called on every branch before the state constraints are added, so a null
	 * adjuster throws NullPointerException.
	 */
	private static JFQuery getWayBillQuery(JFQueryAdjuster adjuster,
			JFWayBillFilter queryObject) {
		JFQuery query = new JFQuery(JFWayBill.class, queryObject);

		JFWayBillFilter filter = (JFWayBillFilter) queryObject;
		SearchType type = filter.getSearchType();

		if (type.equals(JFWayBillFilter.SEARCH_BY_STATE)) {
			adjuster.changeQuery(query);
			putStateConstriants(query, filter);
		} else if (type.equals(JFWayBillFilter.SEARCH_NO_PAPER_COPY)) {
			adjuster.changeQuery(query);
			putStateConstriants(query, filter);
			// The paper-copy flag is stored as the string F, so the condition compares against
			// that string.
			query.getRawQuery().a(
					JFWayBill.WayBillProps.HasPaperCopies.toString(), (Object) "F");
		} else {
			adjuster.changeQuery(query);
			putStateConstriants(query, filter);

			// In the default branch a second query, pQuery, gets the paper-copy condition and the
			// adjuster, but no state constraints. Both queries are then combined into one JFQuery
			// that replaces query.
			JFQuery pQuery = new JFQuery(JFWayBill.class, queryObject);
			pQuery.getRawQuery().a(
					JFWayBill.WayBillProps.HasPaperCopies.toString(), (Object) "F");
			adjuster.changeQuery(pQuery);
			JFQuery allQuery = new JFQuery(JFWayBill.class,
					new JFQuery[] { query, pQuery }, queryObject);
			query = allQuery;
		}
		// This call is made after the branch, so in the default case it applies to the combined
		// query rather than to either part.
		query.getRawQuery().f(JFObject.CommonProps.createdAt.toString());
		return query;
	}

	private static void putStateConstriants(JFQuery query, JFWayBillFilter object) {
		// Each state is sent as its toString. An empty array adds no state condition, leaving the
		// state unconstrained.
		JFWayBill.ConfirmationState[] states = object.getWayBillStatus();
		List<String> stateStrings = new ArrayList<String>();
		for (JFWayBill.ConfirmationState state : states) {
			stateStrings.add(state.toString());
		}

		if (stateStrings.size() > 0) {
			query.getRawQuery().a(
					JFWayBill.WayBillProps.State.toString(), stateStrings);
		}
	}

	/**
	 * Reports a destination location to listener. With a blank or null address, it either errors
	 * (no city) or succeeds at once with the city's location. Otherwise it geocodes the address
	 * asynchronously.
	 */
	private static void populateDestLocation(JFWayBill bill,
			GeoSearchListener listener) {
		JFCityLocation loc = bill.getDestinationCity();
		String address = bill.getDestAddress();
		if (address == null || address.trim().length() == 0) {
			if (loc == null) {
				listener.onError(new JFUserException(
						JFUserException.INVALID_ADDRESS_INPUT.intValue(),
						"Neither dest address or dest city was specified, do not know where the waybill goes"));
			} else {
				listener.onSuccess(new JFGeoLocation(loc));
			}
		} else {
			if (loc != null) {
				CityLookup cityLookup = CityLookup.getInstance();
				CityRecord record = cityLookup.getCity(loc);
				// Prefixing the province and city narrows the geocoder's search. For example,
				// address X Road with state S and city C becomes S C X Road.
				address = record.getStateName() + " " + record.getCityName()
						+ " " + address;
			}
			AppLogger.debug("Searching the address using BAIDU: " + address);
			// The city goes to the geocoder along with the address, and it may be null when only
			// an address was given.
			BaiduGeocoder.getInstance().geocode(loc, address, listener);
		}
	}

	public static void addDistanceConditionToQuery(JFQuery query,
			JFUser currentUser, String property, JFFilter filter) {
		// Without a user, ask the location provider for the last known location.
		JFGeoLocation currentLocation = null;
		// With a null user, the provider's last known location is used; otherwise the user's own
		// stored location is used.
		if (currentUser == null) {
			LocationProvider locProvider = LocationProvider.getInstance();
			currentLocation = locProvider.getLastLocation();
		} else {
			currentLocation = currentUser.getLocation();
		}

		DummyLocationMarker geopoint = getParseGeoPoint(currentLocation);
		// The radius comes from the filter's getMaxDistanceInKiloMeter, not from any distance
		// argument of the calling method.
		query.getRawQuery().a(property, geopoint,
				filter.getMaxDistanceInKiloMeter());
	}

	public static void addDistanceConditionToQueryByLoc(JFQuery query,
			JFGeoLocation currentLocation, String property, JFFilter filter) {
		DummyLocationMarker geopoint = getParseGeoPoint(currentLocation);
		query.getRawQuery().a(property, geopoint,
				filter.getMaxDistanceInKiloMeter());
	}

	/**
	 * Latitude is passed first, then longitude.
	 */
	public static DummyLocationMarker getParseGeoPoint(JFGeoLocation currentLocation) {
		return new DummyLocationMarker(currentLocation.getLatitude(),
				currentLocation.getLongitude());
	}

	/**
	 * Uses the centre coordinates from the CityLookup record for the city, for cases where only a
	 * city is known.
	 */
	public static DummyLocationMarker getParseGeoPoint(JFCityLocation location) {
		CityLookup cityLookup = CityLookup.getInstance();
		CityRecord record = cityLookup.getCity(location);
		return new DummyLocationMarker(record.getLat().doubleValue(),
				record.getLon().doubleValue());
	}
}
