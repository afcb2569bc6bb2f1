// Stand-in for Tag of the Getui push SDK: one tag name of this device.
package com.igexin.sdk.aidl;

public class Tag {
    String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
