/*
 * Declares the shared part of a team member: team id, name, index and group name, plus fetches of
 * the group team and the group that deliver their results to a listener. TUProps lists the column
 * codes, and TeamUserType maps each member kind to its interface.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;

public interface JFTeamMemberUser extends JFAbstractObject {

    String getTeamObjectId();
    String getTeamName();
    Integer getTeamIdx();
    String getGroupName();

    void fetchGroupTeam(JFGetResultListener listener);
    void fetchGroup(JFGetResultListener listener);

    static public enum TUProps {
        TeamObjectId("MA"),
        TeamName("MB"),
        TeamIdx("MC"),
        LGroupObjectId("MD"),
        LGroupName("ME"),
        UserPointer("MG");

        private String col;
        private TUProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }

    /**
     * toString returns the code string, and getUserTypeClass returns the interface paired with
     * that code.
     */
    static public enum TeamUserType {
        TD("TD", JFTeamMemberDriver.class),
        TP("TP", JFTeamMemberManager.class);

        private String col;
        private Class claz;
        private TeamUserType(String c, Class clazz) {
            this.col = c;
            this.claz = clazz;
        }

        @Override
        public String toString() {
            return col;
        }

        public Class getUserTypeClass() {
            return this.claz;
        }
    }
}
