/*
 * Describes the stored dispatcher record, which holds lists of logistic group object ids the
 * dispatcher manages or created; Props gives the column codes PA, PB and PC.
 */
package com.ralrotix.kongchepei.model;

import java.util.List;

public interface JFUserDispatcherEntity extends JFUserEntity {
	public static enum Props {
		CreatedGroups("PA"), ManagedGroups("PB"), ManagedGroupTeams("PC"),
		
		;

		private String col;

		private Props(String c) {
			this.col = c;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	// Managed by the dispatcher
	void setLogisticGroupsObjIdManagedByMe(List groups);
	List getLogisticGroupsObjIdManagedByMe();
	
	// Created by the dispatcher itself
	void setLogisticGroupsObjIdCreatedByMe(List groups);	
	List getLogisticGroupsObjIdCreatedByMe();
}
