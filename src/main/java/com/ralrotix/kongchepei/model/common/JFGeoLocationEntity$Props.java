package com.ralrotix.kongchepei.model.common;

// Props is declared as a nested enum of JFGeoLocationEntity.
