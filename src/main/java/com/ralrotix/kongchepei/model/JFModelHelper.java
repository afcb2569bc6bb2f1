/*
 * Holds one shared helper that builds user queries and passes them to JFParseHelper. Each method
 * creates a JFQuery for the user class, adds column constraints on its raw query, and then hands
 * the query, the filter and the listener on, so results come back only through responseHandler.
 * The shipper distance methods set an order on the caller's filter object. The driver distance
 * methods instead call f with updatedAt on the raw query.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFDriverFilter;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFLogisticGroupFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFParseHelper;
import com.ralrotix.kongchepei.model.parse.JFQuery;

public class JFModelHelper {

    /**
     * Created lazily by getInstance.
     */
    private static JFModelHelper sInstance;
    /**
     * Lock object used only while creating sInstance.
     */
    private static Object mObj = new Object();

    private JFModelHelper() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check makes sure that
     * if two threads both saw null, only the first to get the lock creates the instance.
     */
    public static JFModelHelper getInstance() {

        if (sInstance == null) {
            synchronized (mObj) {
                if (sInstance == null) {
                    sInstance = new JFModelHelper();
                }
            }
        }

        return sInstance;
    }

    // Get logistic groups matching the filter criteria.
    public void queryLogisticGroup(JFLogisticGroupFilter filter, JFQueryResultListener responseHandler) {

        JFParseHelper.queryLogisticGroup(filter, responseHandler);
    }

    /**
     * Restricts ObjImplType to the Shipper type string and orders by updated time. It passes a
     * null location, which is the only difference from the ByLoc variant below.
     */
    public void queryNearbyActiveShippersWithinDistance(JFUserFilter filter, JFQueryResultListener responseHandler, double geoDiff) {

        JFQuery query = new JFQuery(JFUserShipper.class, filter);

        query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFUser.UserType.Shipper.toString());

        // Called on the caller's filter, so that object is changed by this query.
        filter.setOrderBy(new OrderBy[] {JFFilter.ORDERBY_UPDATED_TIME});

        JFParseHelper.queryNearbyUsersWithinDistanceByLoc(query, filter, responseHandler, geoDiff, null);
    }

    /**
     * Same as queryNearbyActiveShippersWithinDistance, except the given location is passed on in
     * place of null.
     */
    public void queryNearbyActiveShippersWithinDistanceByLoc(JFUserFilter filter, JFQueryResultListener responseHandler, double geoDiff, JFGeoLocation location) {

        JFQuery query = new JFQuery(JFUserShipper.class, filter);

        query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFUser.UserType.Shipper.toString());

        filter.setOrderBy(new OrderBy[] {JFFilter.ORDERBY_UPDATED_TIME});

        JFParseHelper.queryNearbyUsersWithinDistanceByLoc(query, filter, responseHandler, geoDiff, location);
    }

    /**
     * Applies only the TruckState constraint and optional city constraints, without ObjImplType or
     * a distance. It then calls queryNearbyUsers instead of the distance-based search.
     */
    public void queryNearbyAvailableDrivers(JFDriverFilter filter, JFQueryResultListener responseHandler) {

        JFQuery query = new JFQuery(JFUserDriver.class, filter);

        query.getRawQuery().a(JFUserDriver.DriverProps.TruckState.toString(), (Object) JFUserDriver.TruckState.Emtpy.toString());

        // A null departure city adds no StartCity constraint; a wildcard city uses b, and any
        // other city uses a, each with the city's queryable string.
        JFCityLocation cityLoc = filter.getDepartureCity();

        if (cityLoc != null) {
            if (cityLoc.isWildCardCity()) {
                query.getRawQuery().b(JFUser.Props.StartCity.toString(), cityLoc.toQueryableString());
            } else {
                query.getRawQuery().a(JFUser.Props.StartCity.toString(), (Object) cityLoc.toQueryableString());
            }
        }

        // Reuses cityLoc, so the destination handling starts only after the departure block is
        // done.
        cityLoc = filter.getDestCity();
        if (cityLoc != null) {
            if (cityLoc.isWildCardCity()) {
                query.getRawQuery().b(JFUser.Props.EndCity.toString(), cityLoc.toQueryableString());
            } else {
                query.getRawQuery().a(JFUser.Props.EndCity.toString(), (Object) cityLoc.toQueryableString());
            }
        }

        JFParseHelper.queryNearbyUsers(query, filter, responseHandler);
    }

    /**
     * Adds the Driver type and empty-truck constraints, and calls f with updatedAt on the raw
     * query rather than setting an order on the filter.
     */
    public void queryNearbyAvailableDriversWithinDistance(JFUserFilter filter, JFQueryResultListener responseHandler, double geoDiff) {

        JFQuery query = new JFQuery(JFUserDriver.class, filter);

        query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFUser.UserType.Driver.toString());
        query.getRawQuery().a(JFUserDriver.DriverProps.TruckState.toString(), (Object) JFUserDriver.TruckState.Emtpy.toString());
        query.getRawQuery().f(JFObject.CommonProps.updatedAt.toString());

        JFParseHelper.queryNearbyUsersWithinDistanceByLoc(query, filter, responseHandler, geoDiff, null);
    }

    /**
     * Same as queryNearbyAvailableDriversWithinDistance, but passes the given location in place of
     * null.
     */
    public void queryNearbyAvailableDriversWithinDistanceByLoc(JFUserFilter filter, JFQueryResultListener responseHandler, double geoDiff, JFGeoLocation location) {

        JFQuery query = new JFQuery(JFUserDriver.class, filter);

        query.getRawQuery().a(JFAbstractObject.AbsObjProp.ObjImplType.toString(), (Object) JFUser.UserType.Driver.toString());
        query.getRawQuery().a(JFUserDriver.DriverProps.TruckState.toString(), (Object) JFUserDriver.TruckState.Emtpy.toString());
        query.getRawQuery().f(JFObject.CommonProps.updatedAt.toString());

        JFParseHelper.queryNearbyUsersWithinDistanceByLoc(query, filter, responseHandler, geoDiff, location);
    }

}
