package com.ralrotix.kongchepei.model;

	/**
	 * Names used as-is for built-in fields, for example updatedAt in the driver queries.
	 */
	public enum JFObject$CommonProps {
		objectId, updatedAt, createdAt
	}
