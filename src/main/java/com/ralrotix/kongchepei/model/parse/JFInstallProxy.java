/*
 * Install and device record held as JFObjectProxy properties keyed by Props strings. populateInfo
 * fills it in one pass. App name and version come from JFPushMessageFactory, model and SDK level
 * from android.os.Build, and SIM, network, phone-type and cell details from the TelephonyManager
 * that PushServiceManager's phone info provider supplies. The Build getters return live platform
 * values rather than stored properties.
 */
package com.ralrotix.kongchepei.model.parse;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixsavo.BackendObject;
import com.ralrotix.kongchepei.model.JFInstall;
import com.ralrotix.kongchepei.model.JFInstall.Props;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageFactory;
import com.ralrotix.kongchepei.pushservice.PushServiceManager;

public class JFInstallProxy extends JFObjectProxy implements JFInstall {

    public JFInstallProxy()
    {
        super();
    }

    public JFInstallProxy(BackendObject backendObj)
    {
        super(backendObj);
    }

    /**
     * Not stored by populateInfo, unlike the model and SDK level.
     */
    public String getAndroidMaker()
    {
        return android.os.Build.MANUFACTURER;
    }

    public String getAndroidModel()
    {
        return android.os.Build.MODEL;
    }

    public int getAndroidVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public void populateInfo()
    {
        put(Props.AppName.toString(), JFPushMessageFactory.getInstance().getApplicationName());
        put(Props.AppVersion.toString(), JFPushMessageFactory.getInstance().getApplicationVersion());
        put(Props.AndroidModel.toString(), getAndroidModel());
        put(Props.AndroidVersion.toString(), getAndroidVersion());

        TelephonyManager phoneInfo = PushServiceManager.getInstance().getPhoneInfoProvider().getTelephonyManager();

        // Concatenating with "" forces a String, so a null from TelephonyManager is stored as the
        // text "null"; values without this prefix are stored exactly as returned.
        put(Props.DeviceId.toString(), "" + phoneInfo.getDeviceId());
        put(Props.SimCountryISO.toString(), phoneInfo.getSimCountryIso());
        put(Props.SimSerialNo.toString(), phoneInfo.getSimSerialNumber());
        put(Props.SimState.toString(), phoneInfo.getSimState());
        put(Props.DeviceVersion.toString(), "" + phoneInfo.getDeviceSoftwareVersion());
        put(Props.NetworkOperator.toString(), phoneInfo.getNetworkOperator());
        put(Props.NetworkOpName.toString(), phoneInfo.getNetworkOperatorName());
        put(Props.PhoneType.toString(), phoneInfo.getPhoneType());
        put(Props.CellLoc.toString(), "" + phoneInfo.getCellLocation());
        put(Props.Line1Number.toString(), "" + phoneInfo.getLine1Number());

    }

}
