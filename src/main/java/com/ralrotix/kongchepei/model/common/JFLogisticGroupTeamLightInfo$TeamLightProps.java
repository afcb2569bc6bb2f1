package com.ralrotix.kongchepei.model.common;

// TeamLightProps is declared as a nested enum of JFLogisticGroupTeamLightInfo.
