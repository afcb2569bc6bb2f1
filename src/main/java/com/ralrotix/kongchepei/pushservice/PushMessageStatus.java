/*
 * Read states of a stored push message, each backed by a one-letter code that toString returns in
 * place of the constant name.
 */
package com.ralrotix.kongchepei.pushservice;

public enum PushMessageStatus {
    Unread("U"),
    Read("R"),
    Processed("P");

    private String code;
    
    PushMessageStatus(String code) {
        this.code = code;
    }

    /**
     * Matches the whole string case-insensitively against each code, so "r" gives Read; null
     * throws without a message and an unknown code throws with one.
     */
    public static PushMessageStatus fromCode(String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        
        PushMessageStatus resultEnum = null;
        
        for (PushMessageStatus enumVal : PushMessageStatus.values()) {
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
