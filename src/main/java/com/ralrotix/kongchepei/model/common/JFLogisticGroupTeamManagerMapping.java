/*
 * Records which teams of a group one user manages, as a JSON object holding the user's mini info
 * under U and a team map under T. In the T map the keys are team indexes as strings and the values
 * are booleans: any entry marks a manager, and true marks the chief manager. getTeamManagerMapping
 * converts it once into an Integer-keyed map, which both team checks query.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.common.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent the local cache structure used for translation between UserMiniInfo
 *
 * This is a wrapper structure that can Map what current user is also a manager of
 * which logistic team of a group
 *
 */
public class JFLogisticGroupTeamManagerMapping extends JSONObjectSupport
{
   /**
    * Lazily built Integer-to-Boolean cache of the T entry; once filled it is never rebuilt, so it
    * does not see later edits to the JSON.
    */
   private Map     theManagerMap = null;

   public enum GProps {
      UserMiniInfo("U"),
      TeamMapping("T");

      private String col;

      GProps(String col) {
         this.col = col;
      }

      public String dotNotion(String baseName) {
         return baseName+"."+col;
      }

      @Override
      public String toString() {
         return col;
      }
   }

   public JFLogisticGroupTeamManagerMapping(JFUserMiniInfo aManagerInfo, Map aTeamMapping) {
      super();
      try {
         // Should we make a clone of this Map?
         mObj.put(GProps.UserMiniInfo.toString(), aManagerInfo.getJson());
         JSONObject teamMap = JSONUtil.toJSONObject(aTeamMapping);
         mObj.put(GProps.TeamMapping.toString(), teamMap);
      } catch (JSONException e) {
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Create a mapping holding only the team mapping
    *
    * @param aTeamMapping
    */
   public JFLogisticGroupTeamManagerMapping(Map aTeamMapping) {
      // No U entry is written here, so getUserInfo on such an object throws
      // IllegalArgumentException.
      try {
         // Should we make a clone of this Map?
         JSONObject teamMap = JSONUtil.toJSONObject(aTeamMapping);
         mObj.put(GProps.TeamMapping.toString(), teamMap);
      } catch (JSONException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public JFLogisticGroupTeamManagerMapping(JSONObject o) {
      super(o);
   }

   public Map getTeamManagerMapping() {
      if (theManagerMap == null) {
         theManagerMap = new HashMap();
         try {
            JSONObject jObj = mObj.getJSONObject(GProps.TeamMapping.toString());
            Map aMap = JSONUtil.toMap(jObj);
            Iterator keySet = aMap.keySet().iterator();
            while (keySet.hasNext()) {
               String idx = (String) keySet.next();
               // Each value must be a Boolean, or the cast throws ClassCastException. Null values
               // are skipped, so that team counts as not managed.
               Boolean isManager = (Boolean) aMap.get(idx);
               AppLogger.debug("key="+idx+" value="+isManager);
               // Parse key
               if (isManager != null) {
                  // A key such as "3" becomes Integer 3, matching the autoboxed int used by the
                  // lookups. A non-numeric key throws NumberFormatException, which the
                  // JSONException handler does not catch.
                  Integer teamIdx = Integer.parseInt(idx);
                  theManagerMap.put(teamIdx, isManager);
               }
            }
         } catch (JSONException e) {
            throw new IllegalArgumentException(e);
         }
      }

      return theManagerMap;
   }

   public JFUserMiniInfo getUserInfo() {
      try {
         JSONObject obj = mObj.getJSONObject(GProps.UserMiniInfo.toString());
         return new JFUserMiniInfo(obj);
      } catch (JSONException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public boolean isChiefManagerOfTeam(int teamIdx) {
      Boolean isManager = (Boolean) getTeamManagerMapping().get(teamIdx);
      if (isManager != null)
         return isManager.booleanValue();
      else
         return false;
   }

   public boolean isManagerOfTeam(int teamIdx) {
      Boolean isManager = (Boolean) getTeamManagerMapping().get(teamIdx);
      // True for any entry, even false, whereas isChiefManagerOfTeam needs true: with {3:false},
      // team 3 is managed but isChiefManagerOfTeam(3) returns false.
      return (isManager!=null);
   }

}
