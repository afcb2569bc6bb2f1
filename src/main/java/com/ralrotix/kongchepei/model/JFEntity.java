/*
 * Forms the base contract for stored entities: an object id plus creation and last-update
 * timestamps, with their column names in CommonProps.
 */
package com.ralrotix.kongchepei.model;

import java.util.Date;

public interface JFEntity {

	public enum CommonProps {

		/**
		 * These keys are full literal names, unlike the short codes in the other Props enums.
		 * toString returns them unchanged.
		 */
		objectId("objectId"),
		updatedAt("updatedAt"),
		createdAt("createdAt");

		private String col;

		private CommonProps(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	public String getObjectId();

	public Date getCreatedAt();

	/**
	 * This getter is paired with the updatedAt key, although the method is named LastUpdateAt.
	 */
	public Date getLastUpdateAt();

	public void setObjectId(String _objectId);

	public void setCreatedAt(Date _date);

	public void setLastUpdateAt(Date _date);
}
