/*
 * Declares a manager's team membership: the dispatcher, the chief-manager flag, and setting or
 * removing the manager-team mapping. ManagerProps gives the column code for the flag.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;

public interface JFTeamMemberManager extends JFTeamMemberUser {



    JFUserDispatcher getDispatcher();
    Boolean isChiefManager();
    /**
     * Sets the team and group ids with their names, the team index and the chief flag in one call;
     * removal takes only the ids and reports back through the callback.
     */
    void setManagerTeamMapping(JFUserDispatcher dispatcher,
                               String teamId,
                               String teamName,
                               String groupId,
                               String groupName,
                               int teamIdx,
                               boolean isChief);
    void removeManagerTeamMapping(JFUserDispatcher dispatcher,
                                  String teamId,
                                  String groupId,
                                  JFCallback callback);

    static public enum ManagerProps {
        IsChiefMgr("TMA");

        private String col;
        private ManagerProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }
}
