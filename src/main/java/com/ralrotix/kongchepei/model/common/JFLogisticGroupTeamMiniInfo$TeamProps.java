package com.ralrotix.kongchepei.model.common;

// TeamProps is declared as a nested enum of JFLogisticGroupTeamMiniInfo.
