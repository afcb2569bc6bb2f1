/*
 * Short string keys for push message fields; toString returns the key, so MessageType prints as
 * "mt" and payload as "cn".
 */
package com.ralrotix.kongchepei.pushservice;

public enum PushMessageKey {
    Action("action"), MessageType("mt"), SenderMsgId("mi"), SenderInfo("sd"), ReceiverInfo(
            "rc"), ReceiversTag("rt"), ReceiversTagUserType("ru"), payload("cn"), CreatedAt("cr");

    private String key;

    PushMessageKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
