/*
 * Serves as the entity counterpart of JFLogisticGroupTeamLightInfo. It extends
 * JFLogisticGroupTeamMiniInfoEntity and adds the chief manager object id under TZ, and is built
 * from entity group and team objects or from stored JSON.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroupEntity;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeamEntity;

import org.json.JSONObject;

public class JFLogisticGroupTeamLightInfoEntity extends JFLogisticGroupTeamMiniInfoEntity
{
   public static enum TeamLightProps
   {
      ChiefManager("TZ");

      private String   col = null;

      private TeamLightProps(String colName)
      {
         this.col = colName;
      }

      @Override
      public String toString()
      {
         return col;
      }

      /**
       * For example, dotNotion("t") returns "t.TZ".
       */
      public String dotNotion(String teamPropName) {
        return teamPropName+"."+col;
      }
   }


   public JFLogisticGroupTeamLightInfoEntity() {
      super(new JSONObject());
   }

   public JFLogisticGroupTeamLightInfoEntity(JSONObject o) {
      super(o);
   }

   public JFLogisticGroupTeamLightInfoEntity(JFLogisticGroupEntity group, JFLogisticGroupTeamEntity team)
   {
      super(group, team);
      // Runs after the superclass constructor has filled the group and team fields, so TZ lands
      // beside them in the same JSON object.
      put(TeamLightProps.ChiefManager.toString(), team.getChiefManagerObjectId());
   }

   //
   // Getter/Setter
   //

   public String getChiefManagerObjId()
   {
      return getString(TeamLightProps.ChiefManager.toString());
   }

}
