package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import com.ralrotix.kongchepei.model.contentprovider.data.provider.util.ColumnMetadata;

/**
 * Column order here matches PROJECTION, so getIndex() equals the cursor column index for that
 * projection. Reordering constants shifts all indexes.
 */
public enum JFAddressBookContent$Messages$Columns implements ColumnMetadata{
            _ID("_id", "integer"),
            SENDER_OBJECTID("objid", "text"),
            MSGTYPE("msgtype", "text"),
            INCOMING_OR_OUTGOING("incomingOrOutgoing", "text"),
            PAYLOAD("payload", "text"),
            STATE("state", "text"),
            LAST_UPDATE("lastUpdate", "integer");

            private final String mName;
            private final String mType;
            JFAddressBookContent$Messages$Columns(String name, String type){
                this.mName = name;
                this.mType = type;
            }

            public int getIndex(){
                return ordinal();
            }

            public String getName(){
                return mName;
            }

            public String getType(){
                return mType;
            }

            public String toString(){
                return mName;
            }
        }
