package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import android.net.Uri;

public abstract class JFAddressBookContent {

    /**
     * Base URI for every table in this provider; each table appends its own name as one path
     * segment, e.g. CONTENT_URI + "/addressBook".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + JFAddressBookProvider.AUTHORITY);

    JFAddressBookContent(){
    }

}
