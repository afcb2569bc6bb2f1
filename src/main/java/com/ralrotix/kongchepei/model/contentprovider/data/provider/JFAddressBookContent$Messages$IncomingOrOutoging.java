package com.ralrotix.kongchepei.model.contentprovider.data.provider;

/**
 * toString() yields the single letter stored in the incomingOrOutgoing column, so stored values
 * compare against "I" or "O" and not against the constant names.
 */
public enum JFAddressBookContent$Messages$IncomingOrOutoging {
            Incoming("I"),
            Outgoing("O");
            JFAddressBookContent$Messages$IncomingOrOutoging(String col){
                this.col = col;
            }

            public String toString(){
                return col;
            }

            private String col;

        }
