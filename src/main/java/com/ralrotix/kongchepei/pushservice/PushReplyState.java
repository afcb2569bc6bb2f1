/*
 * States of a reply to a push message, each backed by a short code that toString returns in place
 * of the constant name.
 */
package com.ralrotix.kongchepei.pushservice;

public enum PushReplyState {
    Pending("P"),
    Accept("A"),
    Denied("D"),
    Fulfilled("AF"),
    Expire("E");

    private String code;
    
    PushReplyState(String code) {
        this.code = code;
    }

    /**
     * Compares the whole string case-insensitively with each code, so "af" gives Fulfilled and "A"
     * gives only Accept; null throws without a message and an unknown code throws with one.
     */
    public static PushReplyState fromCode(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        
        PushReplyState resultEnum = null;
        
        for (PushReplyState enumVal : PushReplyState.values()) {
            if (value.equalsIgnoreCase(enumVal.toString())) {
                resultEnum = enumVal;
                break;
            }
        }
        
        if (resultEnum == null) {
            throw new IllegalArgumentException("The value " + value + " is not a valid enum.");
        }
        
        return resultEnum;
    }
    
    public String toString() {
        return this.code;
    }
}
