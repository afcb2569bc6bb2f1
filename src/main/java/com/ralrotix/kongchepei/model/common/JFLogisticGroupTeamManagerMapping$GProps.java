package com.ralrotix.kongchepei.model.common;

// GProps is declared as a nested enum of JFLogisticGroupTeamManagerMapping.
