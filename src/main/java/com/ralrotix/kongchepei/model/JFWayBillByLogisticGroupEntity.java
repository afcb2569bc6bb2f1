package com.ralrotix.kongchepei.model;

/**
 * Entity form of a waybill with a logistic group on one side.
 */
public interface JFWayBillByLogisticGroupEntity extends JFWayBillEntity {

}
