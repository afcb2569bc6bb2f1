/*
 * Declares the entity form of a driver team member, adding the chief manager id and the truck
 * plate string with setters, along with their column codes in TDProps.
 */
package com.ralrotix.kongchepei.model;

public interface JFTeamMemberDriverEntity extends JFTeamMemberUserEntity {

    String getChiefMgrObjectId();
    String getTruckPlateString();

    void setChiefMgrObjectId(String id);
    void setTruckPlateString(String tkid);

    static public enum TDProps {
        TruckPlateStr("DA"),
        ChiefMgrObjId("MI");

        private String col;
        private TDProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }
}
