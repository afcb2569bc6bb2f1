package com.ralrotix.kongchepei.model.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixsavo.DummyLocationMarker;
import com.ralrotix.kongchepei.citydata.CityLookup;
import com.ralrotix.kongchepei.citydata.CityRecord;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.common.AppLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JFGeoLocation is backed by a JSON object; the getters read their values from the
 * internal JSONObject
 */
public class JFGeoLocation extends JSONObjectSupport implements QueryableField
{
   /**
    * Cached indexes of the nearest province and city, null until first computed. They are never
    * cleared, so they reflect the coordinates at the time of the first lookup.
    */
   private Integer      stateIdx = null;
   private Integer      cityIdx = null;

   /**
    * Each constant maps to a short JSON key, and toString returns that key for all mObj access.
    * Renaming a key changes the stored format.
    */
   public static enum Props implements OrderedProps
   {
      Lat("LA"),
      Lon("LN"),
      Acuracy("AC"),
      Timestamp("TM");

      private String   col = null;

      private Props(String col)
      {
         this.col = col;
      }

      @Override
      public String toString()
      {
         return col;
      }

      /**
       * Returns the keys in declaration order: {"LA", "LN", "AC", "TM"}.
       */
      @Override
      public String[] getPropNames()
      {
         Props[] vals = Props.values();
         String[] result = new String[vals.length];
         for (int i = 0; i < vals.length; i++)
            result[i] = vals[i].toString();
         return result;
      }
   }

   /**
    * A null marker stores 0,0, which isDummyLocation treats as a dummy. This constructor never
    * writes an accuracy key.
    */
   public JFGeoLocation(DummyLocationMarker theLoc)
   {
      super();

      double lat = 0.0, lon = 0.0;
      if (theLoc != null)
      {
         lat = theLoc.getLatitude();
         lon = theLoc.getLongitude();
      }
      try
      {
         mObj.put(Props.Lat.toString(), lat);
         mObj.put(Props.Lon.toString(), lon);
      }
      catch (JSONException e)
      {
         // org.json rejects NaN or infinite doubles with a checked exception, which is rethrown
         // unchecked here.
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Initialize JFGeoLocation from an Android location object, including its accuracy
    *
    * @param loc Android Location
    */
   public JFGeoLocation(Location loc) {
      super();

      double lat, lon, accuracy;

      // With no fix, lat is Double.MIN_VALUE, lon is Double.MAX_VALUE and accuracy is 9999. All
      // three are finite, so put accepts them.
      if (loc == null) {
           lat = Double.MIN_VALUE;
           lon = Double.MAX_VALUE;
           accuracy = 9999;
      }
      else {
          lat = loc.getLatitude();
          lon = loc.getLongitude();
          accuracy = loc.getAccuracy();
      }


      try {
         mObj.put(Props.Lat.toString(), lat);
         mObj.put(Props.Lon.toString(), lon);
         mObj.put(Props.Acuracy.toString(), accuracy);
      }
      catch (JSONException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public JFGeoLocation(double lat, double lon)
   {
      this(new DummyLocationMarker(lat, lon));
   }

   public JFGeoLocation(JFCityLocation city)
   {
      this(city.getLatitude(), city.getLongitude());
   }

   public JFGeoLocation(String aFlagString)
   {
      super();
      populateValueFromSearchableString(aFlagString);
   }

   public JFGeoLocation(JSONObject obj)
   {
       super(obj);
   }

   /**
    * The MIN_VALUE pair is recognised by isDummyLocation, so distanceTo returns Double.MAX_VALUE
    * for this value.
    */
   static public JFGeoLocation getDummyLocation()
   {
      return new JFGeoLocation(Double.MIN_VALUE, Double.MIN_VALUE);
   }

   /**
    * Calculate the closest province & city indexes of this JFGeoLocation value
    *
    * We iterate through all cities and search which city has the shortest distance from
    * this location; when the distance is at most 10, assume we're there
    *
    */
   private void getFromGeoDBByMeasureShortestDistance()
   {
      // Cities are scanned in state order, then city order. The scan stops at the first city
      // within 10 of this location; otherwise both indexes end on the overall nearest city. With
      // no cities at all, both indexes stay null.
      boolean foundShortest = false;

      DummyLocationMarker myLoc = new DummyLocationMarker(getLatitude(),
            getLongitude());
      double nearestCityDistance = Double.MAX_VALUE;

      // Get province and city array string
      String provinceArray[] = CityLookup.getInstance().getStateNames();
      for (int i = 0; i < provinceArray.length; i++) {
         // Get City array from province
         String cityArray[] = CityLookup.getInstance().getCityNames(i);
         for (int j = 0; j < cityArray.length; j++) {
            // Convert into location object
            CityRecord aCity = CityLookup.getInstance().getCity(i, j);
            DummyLocationMarker theLocation = new DummyLocationMarker(
                  aCity.getLat(), aCity.getLon());
            double distance = myLoc.distanceTo(theLocation);
            // Strict less-than keeps the earlier city on a tie.
            if (distance < nearestCityDistance)
            {
               stateIdx = i;
               cityIdx = j;
               nearestCityDistance = distance;

               // Because of this early exit, a closer city later in the order is not looked at
               // once one within 10 has been found.
               if (distance <= 10)
               {
                  foundShortest = true;
                  break;
               }
            }
         }
         // The inner break only leaves the city loop, so this flag is needed to leave the state
         // loop.
         if (foundShortest)
               break;
      }
   }

   /**
    * Use Android's built-in reverse geocoding to retrieve the province and city indexes of
    * this location, falling back to the shortest distance search
    *
    * @param context
    */
   @Deprecated
   private void getStateIdxFromGeoInfo(Context context) {
      // Only runs when no state index is cached yet.
      if (stateIdx == null) {

         Geocoder geocoder = new Geocoder(context, Locale.CHINA);

         double lat = getLatitude();
         double lon = getLongitude();

         try {
            String adminArea;
            String subLocality;

            // Asks for at most one address.
            List<Address> listAddr = geocoder.getFromLocation(lat, lon, 1);
            for (Address addr : listAddr) {
               adminArea = addr.getAdminArea();
               if (adminArea != null) {
                  // Use province name string 2 character to compare
                  adminArea = adminArea.substring(0, 2);

                  // Get state index from internal City Lookup
                  String stateArray[] = CityLookup.getInstance().getStateNames();
                  for (int i = 0; i < stateArray.length; i++) {
                     if (stateArray[i].startsWith(adminArea)) {
                        stateIdx = i;
                        break;
                     }
                  }

                  // Not found state, no need to search City
                  if (stateIdx == null) {
                     break;
                  }
               }
               else {
                  break;
               }

               subLocality = addr.getSubLocality();
               System.out.println(" GeoCoder return subAdminArea=" + subLocality);

               if (subLocality != null) {
                  // Use City name string 2 character to compare
                  subLocality = subLocality.substring(0, 2);

                  // Get city index from internal City Lookup
                  String cityArray[] = CityLookup.getInstance().getCityNames(stateIdx);
                  for (int i = 0; i < cityArray.length; i++) {
                     System.out.println(" Compare=" + cityArray[i] + " with "
                           + subLocality);

                     if (cityArray[i].startsWith(subLocality)) {
                        cityIdx = i;
                        break;
                     }
                  }
               }
            }

         } catch (IOException e) {
            e.printStackTrace();
         }

         // If still don't have cityIdx or stateIdx, run shortest distance search
         if ((stateIdx == null) || (cityIdx == null)) {
            AppLogger.debug("Found " + stateIdx + ":" + cityIdx + " need to search GeoDB");
            getFromGeoDBByMeasureShortestDistance();
         }
      }

   }

   /**
    * If either side is a dummy, the result is Double.MAX_VALUE, so it sorts as the farthest.
    */
   public double distanceTo(JFGeoLocation another)
   {
      if (isDummyLocation() || another.isDummyLocation())
      {
         return Double.MAX_VALUE;
      }

      DummyLocationMarker left = new DummyLocationMarker();
      left.setLatitude(getLatitude());
      left.setLongitude(getLongitude());
      DummyLocationMarker right = new DummyLocationMarker();
      right.setLatitude(another.getLatitude());
      right.setLongitude(another.getLongitude());
      return left.distanceTo(right);
   }

   //
   // Getter setter
   //

   public float getAccuracy()
   {
      Double acc = mObj.optDouble(JFGeoLocation.Props.Acuracy.toString(), 0);
      if (acc == null)
         acc = (double) 0;
      return acc.floatValue();
   }

   /**
    * Search the cityIdx of current location
    *
    * @param context
    * @return
    */
   public Integer getCityIdx(Context context) {
      // The first call runs the distance search, which also fills stateIdx.
      if (cityIdx == null)
         getFromGeoDBByMeasureShortestDistance();
      return cityIdx;
   }

   /**
    * Get city name of the city object
    *
    * @return
    */
   public String getCityName() {
      if ((cityIdx == null) || (stateIdx == null))
         getFromGeoDBByMeasureShortestDistance();

      return CityLookup.getInstance().getCity(stateIdx, cityIdx).getCityName();
   }

   public GeoPoint getGeoPoint()
   {
      // GeoPoint takes integer microdegrees. For example, 116.407 becomes about 116407000, and the
      // cast truncates toward zero.
      return new GeoPoint((int) (getLatitude() * 1e6), (int) (getLongitude() * 1e6));
   }


   public double getLatitude()
   {
      try
      {
         // A missing LA key, for example when built from a string without it, surfaces as
         // IllegalArgumentException.
         return mObj.getDouble(JFGeoLocation.Props.Lat.toString());
      }
      catch (JSONException e)
      {
         throw new IllegalArgumentException(e);
      }
   }

   public double getLongitude()
   {
      try
      {
         return mObj.getDouble(Props.Lon.toString());
      }
      catch (JSONException e)
      {
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Get the approximate CityLocation of current address
    *
    * @return
    */
   public JFCityLocation getNearestCity() {
      // Both indexes come from the same cached search, so they always describe one city.
      return new JFCityLocation(getProvinceIdx(AppConfig.getAppContext()),
            getCityIdx(AppConfig.getAppContext()));
   }

   /**
    * Search the stateIdx of current location
    *
    * @param context
    * @return
    */
   public Integer getProvinceIdx(Context context) {


      if (stateIdx == null)
         getFromGeoDBByMeasureShortestDistance();

      return stateIdx;
   }

   public boolean isDummyLocation()
   {
      // The MIN_VALUE pair, the MIN_VALUE/MAX_VALUE no-fix pair and 0,0 count as dummy; 0,0 is
      // what a null marker stores.
      return (getLatitude() == Double.MIN_VALUE && getLongitude() == Double.MIN_VALUE
            || getLatitude() == 0 && getLongitude() == 0 || getLatitude() == Double.MIN_VALUE
            && getLongitude() == Double.MAX_VALUE);

   }

   //
   // Common interface methods
   //

   @Override
   public void populateValueFromSearchableString(String aFlagString)
   {
      // Keep the same Props constant here and in toSearchableString so that a stored string reads
      // back.
      QueryableFieldHelper.fromSearchableStore(this, Props.Lat, aFlagString);
   }

   @Override
   public String toSearchableString()
   {
      return QueryableFieldHelper.toSearchableString(Props.Lat, this);
   }
}
