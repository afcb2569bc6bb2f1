/*
 * Team-member record for a driver, adding a truck plate string, the chief manager id and an
 * in-memory distance to the team-member user proxy. Plate and chief manager id are put on the
 * backend object either when built from a driver object with team light info, or when
 * setDriverTeamMapping is called. The distance comes through JFCurrentLocationSupport, which the
 * distance-support result listener fills in.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver.TDProps;
import com.ralrotix.kongchepei.model.JFTeamMemberUser;
import com.ralrotix.kongchepei.model.JFTeamMemberUser.TeamUserType;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamLightInfo;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupTeamMiniInfo;
import com.ralrotix.kongchepei.model.common.JFPlate;

import org.json.JSONObject;

public class JFTeamMemberDriverProxy extends JFTeamMemberUserProxy
    implements JFTeamMemberDriver, JFCurrentLocationSupport
{

    /**
     * Held only in this instance and never put on the backend object; it stays 0 until set.
     */
    private Double distance = 0d;

    public JFTeamMemberDriverProxy()
    {
        super(TeamUserType.TD);
    }

    public JFTeamMemberDriverProxy(BackendObject parseObj)
    {
        super(parseObj);
    }


    protected JFTeamMemberDriverProxy(BackendObject driverParseObject, JFLogisticGroup jfLogisticGroup, JFLogisticGroupTeamLightInfo teamInfo)
    {
        super(driverParseObject, jfLogisticGroup, teamInfo);
        // Reads the plate as JSON under the driver's TruckPlate key and stores its JFPlate text.
        // teamInfo must not be null for the chief manager id below.
        JSONObject plate = driverParseObject.j(JFUserDriver.DriverProps.TruckPlate.toString());
        JFPlate jfPlate = new JFPlate(plate);

        put(TDProps.TruckPlateStr.toString(), jfPlate.toString());
        put(TDProps.ChiefMgrObjId.toString(), teamInfo.getChiefManagerObjId());
    }


    @Override
    public JFUserDriver getDriver()
    {
        // Reads the user under the UserPointer key and casts it, so a non-driver user there
        // throws.
        return (JFUserDriver) getPointerUser(JFTeamMemberUser.TUProps.UserPointer.toString());
    }

    @Override
    public void setDriverTeamMapping(JFUserDriver driver, JFLogisticGroupTeamMiniInfo teamMiniInfo)
    {
        // driver.getTruckPlate() must not return null here.
        put(TDProps.TruckPlateStr.toString(), driver.getTruckPlate().toString());

        setUserTeamMapping(driver, teamMiniInfo.getGroupObjectId(),teamMiniInfo.getGroupName(), teamMiniInfo.getTeamObjectId(), teamMiniInfo.getTeamName(), teamMiniInfo.getTeamIdx());

        // Only light info carries a chief manager id; with plain mini info, ChiefMgrObjId keeps
        // its earlier value.
        if(teamMiniInfo instanceof JFLogisticGroupTeamLightInfo)
        {
            JFLogisticGroupTeamLightInfo tlInfo = (JFLogisticGroupTeamLightInfo)teamMiniInfo;

            String chiefMgrObjId = tlInfo.getChiefManagerObjId();

            put(TDProps.ChiefMgrObjId.toString(), chiefMgrObjId);

        }
    }


    @Override
	public Double getCurrentDistanceInKiloMeter() {
		return distance;
	}

	@Override
	public void setCurrentDistanceInKiloMeter(Double distance) {
		this.distance = distance;		
	}

    public String getChiefMgrObjectId()
    {
        return getString(TDProps.ChiefMgrObjId.toString());
    }

    @Override
    public String getTruckPlateString()
    {
        return getString(TDProps.TruckPlateStr.toString());
    }

    public void removeDriverTeamMaping(JFUserDriver driver, String groupId, String teamObjectId, final JFCallback callback)
    {
        removeUserTeamMapping(driver, groupId, teamObjectId, callback);
    }
}
