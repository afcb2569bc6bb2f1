/*
 * Declares the entity form of a manager team member, with its dispatcher entity, the chief flag
 * and one call that sets the whole team mapping; ManagerProps maps the flag to its column code.
 */
package com.ralrotix.kongchepei.model;

public interface JFTeamMemberManagerEntity extends JFTeamMemberUserEntity {

    JFUserDispatcherEntity getDispatcher();
    Boolean isChiefManager();

    void setManagerTeamMapping(JFUserDispatcherEntity dispatcher,
                               String teamId,
                               String teamName,
                               String groupId,
                               String groupName,
                               int teamIdx,
                               boolean isChief);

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
