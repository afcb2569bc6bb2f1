package com.ralrotix.kongchepei.model;

/**
 * Entity form of a shipper, the publisher of a freight entity.
 */
public interface JFUserShipperEntity extends JFUserEntity {

}
