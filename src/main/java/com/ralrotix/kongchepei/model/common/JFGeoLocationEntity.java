/*
 * Wraps a JSON object that holds a latitude/longitude fix under the short keys LA and LN, with an
 * optional accuracy under AC, and reads the values back as numbers. Values are written by a
 * constructor or loaded from a searchable string. Unlike JFGeoLocation it does no city lookup, and
 * only the Double.MIN_VALUE pair counts as a dummy.
 */
package com.ralrotix.kongchepei.model.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JFGeoLocationEntity is backed by a JSON object; the getters read their values from the
 * internal JSONObject
 */
public class JFGeoLocationEntity extends JSONObjectSupport implements QueryableField
{
   /**
    * Maps each field to the short key it is stored under. getPropNames returns these keys in
    * declaration order (LA, LN, AC, TM), so reordering the constants changes that array.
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

   public JFGeoLocationEntity()
   {
      super(new JSONObject());
   }

   /**
    * Stores only LA and LN, so AC stays absent and getAccuracy then returns 0. org.json rejects
    * NaN or infinite doubles with a JSONException, which is passed on to the caller.
    */
   public JFGeoLocationEntity(double lat, double lon) throws JSONException
   {
      this();
      mObj.put(Props.Lat.toString(), lat);
      mObj.put(Props.Lon.toString(), lon);
   }

   public JFGeoLocationEntity(String aFlagString)
   {
      super();
      populateValueFromSearchableString(aFlagString);
   }

   public JFGeoLocationEntity(JSONObject obj)
   {
       super(obj);
   }

   /**
    * Both coordinates are Double.MIN_VALUE, the smallest positive double, which is the exact pair
    * isDummyLocation tests for.
    */
   static public JFGeoLocationEntity getDummyLocation() throws JSONException
   {
      return new JFGeoLocationEntity(Double.MIN_VALUE, Double.MIN_VALUE);
   }

   //
   // Getter setter
   //

   public float getAccuracy()
   {
      // optDouble falls back to 0 when AC is missing or not numeric, so an entity built from
      // coordinates alone reports an accuracy of 0.
      Double acc = mObj.optDouble(JFGeoLocationEntity.Props.Acuracy.toString(), 0);
      if (acc == null)
         acc = (double) 0;
      return acc.floatValue();
   }

   public double getLatitude()
   {
       try
       {
           // getDouble throws when LA is missing, for example on an entity made with the
           // no-argument constructor, and the error is rethrown unchecked.
           return mObj.getDouble(JFGeoLocationEntity.Props.Lat.toString());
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

   public boolean isDummyLocation()
   {
      return (getLatitude() == Double.MIN_VALUE && getLongitude() == Double.MIN_VALUE);
   }

   //
   // Common interface methods
   //

   @Override
   public void populateValueFromSearchableString(String aFlagString)
   {
      QueryableFieldHelper.fromSearchableStore(this, Props.Lat, aFlagString);
   }

   @Override
   public String toSearchableString()
   {
      return QueryableFieldHelper.toSearchableString(Props.Lat, this);
   }
}
