/*
 * Condenses a logistic group into a small JSON object with its name, object id, storefront photo
 * URL and credit level under two-letter keys. It can be built from a group or wrap stored JSON.
 * The team info classes extend it and add their own keys to the same object.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroup;

import org.json.JSONObject;

public class JFLogisticGroupLightInfo extends JSONObjectSupport
{
   public enum GroupProps
   {
      // Group Prop
      GroupName("GA"),
      GroupObjectId("GB"),
      GroupPhotoUrl("GC"),
      CreditLevel("GR");

      private String   col = null;

      GroupProps(String col)
      {
         this.col = col;
      }

      @Override
      public String toString()
      {
         return col;
      }

      /**
       * Builds a dotted path to this field inside a parent property; for example, dotNotion("grp")
       * gives "grp.GA" for GroupName.
       */
      public String dotNotion(String baseName) {
         return baseName+"."+col;
      }
   }

   public JFLogisticGroupLightInfo(JFLogisticGroup group)
   {
      super();

      // Values are read from the group once here, so later changes to the group do not reach this
      // summary.
      put(GroupProps.GroupPhotoUrl.toString(), group.geStoreFrontPhotoUrl());
      put(GroupProps.GroupName.toString(), group.getGroupName());
      put(GroupProps.GroupObjectId.toString(), group.getObjectId());
      put(GroupProps.CreditLevel.toString(), group.getCreditLevel());
   }

   public JFLogisticGroupLightInfo(JSONObject obj) {
      super(obj);
   }

   //
   // Getter/Setter
   //

   public int getCreditLevel()
   {
      return getInt(GroupProps.CreditLevel.toString());
   }

   public String getGroupName()
   {
      return getString(GroupProps.GroupName.toString());
   }

   public String getGroupObjectId()
   {
      return getString(GroupProps.GroupObjectId.toString());
   }

   public String getGroupPhotoUrl()
   {
      return optString(GroupProps.GroupPhotoUrl.toString());
   }

   /**
    * There is no setter for the object id; it is set only by the group constructor or by the
    * wrapped JSON.
    */
   public void setCreditLevel(int aCreditLevel)
   {
      put(GroupProps.CreditLevel.toString(), aCreditLevel);
   }

   public void setGroupName(String aGroupName)
   {
      put(GroupProps.GroupName.toString(), aGroupName);
   }

   public void setGroupPhotoUrl(String groupPhotoUrl)
   {
      put(GroupProps.GroupPhotoUrl.toString(), groupPhotoUrl);
   }
}
