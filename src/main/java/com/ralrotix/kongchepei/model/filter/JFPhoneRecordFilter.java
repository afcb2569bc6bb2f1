/*
 * Push message filter narrowed to one sender id and ordered by creation time.
 */
package com.ralrotix.kongchepei.model.filter;

import com.ralrotix.kongchepei.model.contentprovider.data.provider.JFAddressBookContent;

public class JFPhoneRecordFilter extends JFPushMessageFilter {
    public static OrderBy ORDER_BY_CREATED_TIME = JFFilter.ORDERBY_CREATED_TIME;

    private String objectId;

    public JFPhoneRecordFilter() {
        super();
        setOrderBy(new OrderBy[] { ORDER_BY_CREATED_TIME });
    }
    
    public String getUserObjectId() {
        return objectId;
    }
    
    public void setUserObjectId(String objId) {
        // The raw id is kept for the getter, while the condition uses the escaped copy: "a'b"
        // becomes 'a''b' inside the quotes. A null id puts the text null between the quotes, and
        // any earlier extra condition is overwritten.
        objectId = objId;
        // escape single quotes so the id cannot break out of the SQL literal
        String escapedId = (objId == null) ? null : objId.replace("'", "''");
        setExtraCondition("(" + JFAddressBookContent.Messages.Columns.SENDER_OBJECTID + "= '" + escapedId + "')");
    }
}
