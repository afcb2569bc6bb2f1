/*
 * Freight-recipient user over the shared user proxy: a new one is tagged FreightRecipient,
 * otherwise it wraps an existing backend record.
 */
package com.ralrotix.kongchepei.model.parse;

import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserFreightRecipient;
import com.ixsavo.BackendObject;

public class JFUserFreightRecipientProxy extends JFUserProxy implements
		JFUserFreightRecipient {

	public JFUserFreightRecipientProxy() {
		super(JFUser.UserType.FreightRecipient);
	}
	
	public JFUserFreightRecipientProxy(BackendObject pobj) {
		super(pobj);
	}

}
