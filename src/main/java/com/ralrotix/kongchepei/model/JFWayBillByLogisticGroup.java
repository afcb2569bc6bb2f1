package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFGetResultListener;
import com.ralrotix.kongchepei.model.common.JFLogisticGroupLightInfo;

/**
 * Waybill with a logistic group on one side; a JSON summary of the group is stored with it.
 */
public interface JFWayBillByLogisticGroup extends JFWayBill {

	/**
	 * Stored in the same record as WayBillProps, so the code must not repeat one of theirs.
	 */
	public enum LProps {

		/**
		 * Matches no WayBillProps code, although it begins with DestAddr's "WL". Any key added
		 * here must likewise differ from all of them.
		 */
		GroupInfo("WLA");

		private String col;

		private LProps(String _col) {
			col = _col;
		}

		@Override
		public String toString() {
			return col;
		}
	}

	void fetchLogisticGroup(JFGetResultListener listener);

	JFLogisticGroupLightInfo getGroupInfo();

	void setLogisticGroup(JFLogisticGroup group);
}
