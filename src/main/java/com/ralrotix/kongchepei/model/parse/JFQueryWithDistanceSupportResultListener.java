/*
 * Wraps a result listener so that, before results are forwarded, each object implementing
 * JFCurrentLocationSupport gets its distance in kilometres from a reference location. The other
 * point is read under key from the result itself, or from the object it points to under
 * embeddedObjectKey. An optional JFQuertResultFilter then runs over the same list before the
 * wrapped listener receives it. Constructors without a location take the LocationProvider's last
 * location.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendException;
import com.ixsavo.DummyLocationMarker;
import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.common.AppLogger;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.location.LocationProvider;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.text.DecimalFormat;
import java.util.List;

public class JFQueryWithDistanceSupportResultListener implements JFQueryResultListener
{

    protected JFQueryResultListener resultListener;
    private String key;
    private String embeddedObjectKey;
    private JFGeoLocation myGeoLoc;
    JFQuertResultFilter filter;


    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String key)
    {
        this(resultListener, null, key, LocationProvider.getInstance().getLastLocation());
    }

    /**
     * The filter is assigned after the delegated constructor returns, so it is the one field set
     * outside it.
     */
    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String key, JFQuertResultFilter queryFilter)
    {
        this(resultListener, null, key, LocationProvider.getInstance().getLastLocation());
        filter = queryFilter;
    }

    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String embeddedObjectKey, String key)
    {
        this(resultListener, embeddedObjectKey, key, LocationProvider.getInstance().getLastLocation());
    }


    // a null location falls back to the current location
    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String embeddedObjectKey, String key, JFGeoLocation myGeoLocation)
    {
        if (myGeoLocation == null)
        {
            myGeoLocation = LocationProvider.getInstance().getLastLocation();
        }
        this.resultListener = resultListener;
        this.myGeoLoc = myGeoLocation;
        this.key = key;
        this.embeddedObjectKey = embeddedObjectKey;
    }

    /**
     * Same as the four-argument form, but it also stores the result filter.
     */
    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String embeddedObjectKey, String key, JFGeoLocation myGeoLocation, JFQuertResultFilter queryFilter)
    {
        if (myGeoLocation == null)
        {
            myGeoLocation = LocationProvider.getInstance().getLastLocation();
        }
        this.resultListener = resultListener;
        this.myGeoLoc = myGeoLocation;
        this.key = key;
        this.embeddedObjectKey = embeddedObjectKey;
        this.filter = queryFilter;
    }

    public JFQueryWithDistanceSupportResultListener(JFQueryResultListener resultListener, String embeddedObjectKey, String key, JFQuertResultFilter queryFilter)
    {
        this(resultListener, embeddedObjectKey, key, LocationProvider.getInstance().getLastLocation());
        filter = queryFilter;
    }


    /**
     * Forwards without the null check that onQueryResult makes.
     */
    @Override
    public void onQueryFailed(JFException exception)
    {
        resultListener.onQueryFailed(exception);
    }

    @Override
    public void onQueryResult(List resultList)
    {
        // With no wrapped listener, nothing is computed or delivered.
        if (resultListener != null)
        {
            calcDistanceWithKiloMeters(resultList);
            if (filter !=null)
            {
                // The filter runs after distances are set, on the same list, which it may change
                // before delivery.
                filter.filter(resultList);
            }
            resultListener.onQueryResult(resultList);
        }
    }

    void calcDistanceWithKiloMeters(List resultList)
    {
        for(Object o : resultList)
        {
            // Every element must be a JFObject. Only those implementing JFCurrentLocationSupport
            // get a distance, and they are also cast to JFObjectProxy to reach the backend object.
            JFObject jfo = (JFObject)o;
            if (jfo instanceof JFCurrentLocationSupport)
            {
                JFCurrentLocationSupport locationSupport = (JFCurrentLocationSupport) jfo;
                // The reference point is converted afresh for each supporting object.
                DummyLocationMarker geoLoc = JFParseHelper.getParseGeoPoint(myGeoLoc);

                DummyLocationMarker otherParseGeoLoc = null;
                if (embeddedObjectKey == null)
                {
                    otherParseGeoLoc = ((JFObjectProxy) jfo).getParseObject().q(key);
                }
                else
                {
                	BackendObject obj = ((JFObjectProxy) jfo).getParseObject().p(embeddedObjectKey);
                    // A missing pointed object is logged and leaves the distance at
                    // Double.MAX_VALUE.
                    if (obj == null)
                    {
                        String msg = "The key " + embeddedObjectKey + " of object " + jfo.getObjectId() + " is null, it is not expected.";
                        AppLogger.error("", new JFUserException(JFUserException.ERR_NO_VALUE_FOUND.intValue(), msg));
                    }
                    else
                    {
						// The pointed object is fetched synchronously when not yet available, so
						// this may block; a fetch failure is logged and leaves the distance unknown.
						if (!obj.w()) {
							try {
								obj.s();
							} catch (BackendException e) {
								String msg = "The key " + embeddedObjectKey + " of object " + jfo.getObjectId() + " could not be fetched.";
								AppLogger.error("", new JFUserException(JFUserException.ERR_NO_VALUE_FOUND.intValue(), msg));
							}
						}
                        // Read even after a failed fetch, so the point may be absent and the
                        // distance unknown.
                        otherParseGeoLoc = obj.q(key);
                    }
                }

                // Double.MAX_VALUE marks an unknown distance: either point is missing, or either
                // one is a dummy location.
                double km = Double.MAX_VALUE;

                if (otherParseGeoLoc != null && geoLoc != null)
                {
                    if (new JFGeoLocation(geoLoc).isDummyLocation() ||  new JFGeoLocation(otherParseGeoLoc).isDummyLocation())
                    {
                        km = Double.MAX_VALUE;
                    }
                    else
                    {
                        km = geoLoc.b(otherParseGeoLoc);
                    }

                }
                else
                {
                    km = Double.MAX_VALUE;
                }

                // round to whole kilometres
                String dPlace1 = new DecimalFormat("#").format(km);
                // DecimalFormat "#" rounds half-even with no decimals: 3.6 gives 4.0, 2.5 gives
                // 2.0 and 3.5 gives 4.0. Double.MAX_VALUE becomes a long digit string that parses
                // back to the same value.
                locationSupport.setCurrentDistanceInKiloMeter(Double.valueOf(dPlace1));
            }

        }
    }

}
