/*
 * Holds the same light summary of a group as JFLogisticGroupLightInfo, but is built from a
 * JFLogisticGroupEntity and stores only the name, object id and photo URL, with no credit level.
 * Its no-argument and JSONObject constructors create an empty object or wrap stored data, and it
 * offers getters only.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroupEntity;

import org.json.JSONObject;

public class JFLogisticGroupLightInfoEntity extends JSONObjectSupport
{
   public enum GroupProps
   {
      // Group Prop
      GroupName("GA"),
      GroupObjectId("GB"),
      GroupPhotoUrl("GC");

      private String col = null;

      GroupProps(String col)
      {
         this.col = col;
      }

      /**
       * Prefixes the key with a parent name; for example, dotNotion("g") returns "g.GB" for
       * GroupObjectId.
       */
      public String dotNotion(String groupPropName)
      {
         return groupPropName+"."+col;
      }

      @Override
      public String toString()
      {
         return col;
      }
   }

   public JFLogisticGroupLightInfoEntity() {
      super(new JSONObject());
   }

   public JFLogisticGroupLightInfoEntity(JSONObject o) {
      super(o);
   }

   public JFLogisticGroupLightInfoEntity(JFLogisticGroupEntity group)
   {
      super();

      // Only these three keys are written; the entity's other fields are not copied.
      put(GroupProps.GroupPhotoUrl.toString(), group.getStoreFrontPhotoUrl());
      put(GroupProps.GroupName.toString(), group.getGroupName());
      put(GroupProps.GroupObjectId.toString(), group.getObjectId());
   }

   //
   // Getter/Setter
   //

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
}
