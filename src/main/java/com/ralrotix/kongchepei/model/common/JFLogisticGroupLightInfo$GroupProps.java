package com.ralrotix.kongchepei.model.common;

// GroupProps is declared as a nested enum of JFLogisticGroupLightInfo.
