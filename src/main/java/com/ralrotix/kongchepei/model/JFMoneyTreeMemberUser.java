/*
 * Declares a money-tree member record that holds three ids, for the group, the tree and the leaf,
 * each stored under its MTProps column code.
 */
package com.ralrotix.kongchepei.model;

public interface JFMoneyTreeMemberUser extends JFObject {

	public enum MTProps {
        MoneyTreeGroupId("MTA")
		, MoneyTreeId("MTB")
		, LeafId("MTC")
        ;
		
		private String col;
		MTProps(String column) {
			col = column;
		}
		
		@Override
		public String toString() {
			return col;
		};
		
	}
    public String getMoneyTreeGroupId();

    public void setMoneyTreeGroupId(String groupId);

    public String getMoneyTreeId();

    public void setMoneyTreeId(String treeId);

    public String getLeafId();

    /**
     * The stored leaf id is the value passed in as userId.
     */
    public void setLeafId(String userId);
}
