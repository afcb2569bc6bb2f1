package com.ralrotix.kongchepei.pushservice.getui;

import com.ralrotix.kongchepei.model.JFUser;

import java.util.HashMap;
import java.util.Map;

/**
 * One PushProxy per user type, made on first use.
 */
class PushProxyFactory {
    private static Map sProxies = new HashMap();

    static PushProxy getProxy(JFUser.UserType userType) {
        PushProxy proxy = (PushProxy) sProxies.get(userType);
        if (proxy == null) {
            proxy = new PushProxy(userType);
            sProxies.put(userType, proxy);
        }
        return proxy;
    }
}
