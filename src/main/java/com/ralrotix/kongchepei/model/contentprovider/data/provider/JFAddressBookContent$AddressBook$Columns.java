package com.ralrotix.kongchepei.model.contentprovider.data.provider;

import com.ralrotix.kongchepei.model.contentprovider.data.provider.util.ColumnMetadata;

/**
 * Column order here matches PROJECTION, so getIndex() is a cursor column index only for cursors
 * built from that projection.
 */
public enum JFAddressBookContent$AddressBook$Columns implements ColumnMetadata{
            _ID("_id", "integer"),
            /**
             * The type string carries a trailing space, which ends up inside the generated CREATE
             * TABLE text.
             */
            GROUPBY_OBJECTID("objectid", "text "),
            USER_OBJECTID("userobjectid", "text"),
            USERINFO("userinfo", "text"),
            GROUP_OBJECTID("groupobjectid", "text"),
            GROUPINFO("groupinfo", "text"),
            LATEST_PHONE_CALL_TIME("latestPhoneCallTime", "integer"),
            NUMBER_OF_PHONE_CALLS("numberOfPhoneCalls", "integer"),
            LATEST_PUSH_MESSAGE_TIME("latestPushMessageTime",  "integer"),
            NUMBER_OF_PUSH_MESSAGE("numberOfPushMessage",  "integer"),
            ;

            private final String mName;
            private final String mType;
            JFAddressBookContent$AddressBook$Columns(String name, String type){
                this.mName = name;
                this.mType = type;
            }

            /**
             * Relies on declaration order, so reordering or inserting constants shifts every
             * index.
             */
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
