/*
 * Proxy type for money tree groups that adds no fields, only a no-argument constructor.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFMoneyTreeGroup;

public class JFMoneyTreeGroupProxy extends JFObjectProxy implements
		JFMoneyTreeGroup {

	public JFMoneyTreeGroupProxy() {
		super();
	}

}
