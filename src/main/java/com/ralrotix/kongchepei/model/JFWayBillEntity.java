package com.ralrotix.kongchepei.model;

/**
 * Entity form of a waybill.
 */
public interface JFWayBillEntity extends JFEntity {

}
