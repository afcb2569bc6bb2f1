/*
 * Stores a small summary of a logistic group team as extra keys on top of the group's light info,
 * so one JSON object carries both the group and the team fields. Team values are written under the
 * short keys TA, TB and TC and read back through the same enum, which keeps the keys consistent.
 */
package com.ralrotix.kongchepei.model.common;

import com.ralrotix.kongchepei.model.JFLogisticGroupEntity;
import com.ralrotix.kongchepei.model.JFLogisticGroupTeamEntity;

import org.json.JSONObject;

/**
 * class to hold some information about a LogisticGroupTeam
 */
public class JFLogisticGroupTeamMiniInfoEntity extends JFLogisticGroupLightInfoEntity {

    // short column names used as keys in the json object
    public enum TeamProps {
        TeamName("TA"),
        TeamIdx("TB"),
        TeamObjectId("TC"),;

        private String col;

        TeamProps(String name) {
            col = name;
        }

        /**
         * Joins the prefix and the key with a dot, e.g. "t" and TeamName give "t.TA". This is the
         * dotted path to the field when this object is nested under prefix.
         */
        public String dotNotion(String prefix) {
            return prefix+"."+toString();
        }

        @Override
        public String toString() {
            return col;
        }

    }

    public JFLogisticGroupTeamMiniInfoEntity() {
        super(new JSONObject());
    }

    /**
     * Copies the group fields through the parent constructor first, then adds the team's name,
     * object id and index, so one object holds both.
     */
    public JFLogisticGroupTeamMiniInfoEntity(JFLogisticGroupEntity logisticGroup, JFLogisticGroupTeamEntity logisticTeam) {
        super(logisticGroup);
        put(TeamProps.TeamName.toString(), logisticTeam.getTeamName());
        put(TeamProps.TeamObjectId.toString(), logisticTeam.getObjectId());
        put(TeamProps.TeamIdx.toString(), logisticTeam.getTeamIndex());
    }

    public JFLogisticGroupTeamMiniInfoEntity(JSONObject obj) {
        super(obj);
    }

    public int getTeamIdx() {
        return getInt(TeamProps.TeamIdx.toString());
    }

    public String getTeamName(){
        return getString(TeamProps.TeamName.toString());
    }

    public String getTeamObjectId() {
        return getString(TeamProps.TeamObjectId.toString());
    }
}
