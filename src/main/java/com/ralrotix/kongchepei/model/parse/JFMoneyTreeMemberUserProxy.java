/*
 * Implements the member-user interface on the shared proxy base. Each of the three getters returns
 * null, and each of the three setters leaves the stored fields as they were.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFMoneyTreeMemberUser;

public class JFMoneyTreeMemberUserProxy extends JFObjectProxy implements
		JFMoneyTreeMemberUser {

	@Override
	public String getLeafId() {
		return null;
	}

	@Override
	public void setLeafId(String id) {
		
	}

	@Override
	public String getMoneyTreeGroupId() {
		return null;
	}

	@Override
	public void setMoneyTreeGroupId(String id) {
		
	}

	@Override
	public String getMoneyTreeId() {
		return null;
	}

	@Override
	public void setMoneyTreeId(String id) {
		
	}


}
