/*
 * Declares a driver's membership in a team. It reads the chief manager id, the truck plate, the
 * driver and the current distance in kilometres, and it adds or removes the driver-team mapping,
 * with removal reporting back through a callback.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;

public interface JFTeamMemberDriver extends JFTeamMemberUser {

    String getChiefMgrObjectId();
    String getTruckPlateString();
    JFUserDriver getDriver();
    Double getCurrentDistanceInKiloMeter();
    void setDriverTeamMapping(JFUserDriver driver,
                              JFLogisticGroupTeamMiniInfo groupTeam);
    void removeDriverTeamMaping(JFUserDriver driver,
                                String teamObjId,
                                String chiefMgrId,
                                JFCallback callback);

    /**
     * TDProps holds the column codes for the truck plate and the chief manager id; toString
     * returns the code.
     */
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
