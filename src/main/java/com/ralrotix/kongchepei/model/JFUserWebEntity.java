package com.ralrotix.kongchepei.model;

/**
 * Entity form of a web user, shipper or dispatcher.
 */
public interface JFUserWebEntity extends JFUserEntity {

}
