package com.ralrotix.kongchepei.model;

import java.util.List;

/**
 * Entity view of a team, with no fetch or query methods.
 */
public interface JFLogisticGroupTeamEntity extends JFEntity {

    public String getTeamName();

    public Integer getTeamIndex();

    public String getChiefManagerObjectId();

    public List getManagerObjectIds();

    public String getGroupName();

    public void setTeamName(String teamName);

}
