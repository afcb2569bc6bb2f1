/*
 * Extends the group light summary with the team's name, index and object id under TA, TB and TC.
 * These are written into the same JSON object after the group fields, and
 * JFLogisticGroupTeamLightInfo builds on this class in turn.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeam;

import org.json.JSONObject;

public class JFLogisticGroupTeamMiniInfo extends JFLogisticGroupLightInfo
{
   public enum TeamProps
   {
      TeamName("TA"),
      TeamIdx("TB"),
      TeamObjectId("TC");

      private String   col = null;

      TeamProps(String col)
      {
         this.col = col;
      }

      @Override
      public String toString()
      {
         return col;
      }

      /**
       * For example, dotNotion("team") returns "team.TB" for TeamIdx.
       */
      public String dotNotion(String baseName) {
         return baseName+"."+col;
      }
   }

   public JFLogisticGroupTeamMiniInfo(JFLogisticGroup group, JFLogisticGroupTeam team)
   {
      super(group);
      put(TeamProps.TeamName.toString(), team.getTeamName());
      put(TeamProps.TeamObjectId.toString(), team.getObjectId());
      put(TeamProps.TeamIdx.toString(), team.getTeamIndex());
   }

   public JFLogisticGroupTeamMiniInfo(JSONObject obj) {
      super(obj);
   }

   //
   // Getter/Setter
   //

   public int getTeamIdx()
   {
      // Returns the index that the team constructor stored from team.getTeamIndex(), read back
      // through getInt.
      return getInt(TeamProps.TeamIdx.toString());
   }

   public String getTeamName()
   {
      return getString(TeamProps.TeamName.toString());
   }

   public String getTeamObjectId()
   {
      return getString(TeamProps.TeamObjectId.toString());
   }

}
