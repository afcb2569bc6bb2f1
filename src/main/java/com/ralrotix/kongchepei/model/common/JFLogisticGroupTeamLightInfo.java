/*
 * Extends the team mini summary with the team's chief manager object id under TZ, stored in the
 * same JSON object as the group and team keys.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;

import org.json.JSONObject;

public class JFLogisticGroupTeamLightInfo extends JFLogisticGroupTeamMiniInfo
{
   public static enum TeamLightProps
   {
      ChiefManager("TZ");

      private String   col = null;

      private TeamLightProps(String col)
      {
         this.col = col;
      }

      @Override
      public String toString()
      {
         return col;
      }

      public String dotNotion(String baseName) {
         return baseName+"."+col;
      }
   }

   public JFLogisticGroupTeamLightInfo(JFLogisticGroup group, JFLogisticGroupTeam team)
   {
      super(group, team);
      // TZ must stay distinct from the GA–GR group codes and the TA–TC team codes written by the
      // superclasses, because all of them share one object.
      put(TeamLightProps.ChiefManager.toString(), team.getChiefManagerObjectId());
   }

   public JFLogisticGroupTeamLightInfo(JSONObject obj) {
      super(obj);
   }

   //
   // Getter/Setter
   //

   public String getChiefManagerObjId()
   {
      return getString(TeamLightProps.ChiefManager.toString());
   }

}
