/*
 * Holds 16 raw-resource ids as public static int fields with values from 2130968576 to 2130968591,
 * each one greater than the field before it in declaration order. The fields are not final, so a
 * read sees the current value and any code may reassign a field for all later readers.
 */
package com.ralrotix.kongchepei;

/**
 * 提供对res/raw下的所有资源的ids的访问
 */
public final class RawRes
{
    public static int agreement = 2130968576;

    public static int freight_notify = 2130968577;

    public static int guaratee = 2130968578;

    public static int insurance_carrier_duty_agreement = 2130968579;

    public static int insurance_carrier_duty_description = 2130968580;

    public static int insurance_driver_agreement = 2130968581;

    public static int insurance_driver_description = 2130968582;

    public static int insurance_freight_damage_agreement = 2130968583;

    public static int insurance_freight_description = 2130968584;

    public static int insurance_freight_fruit_agreement = 2130968585;

    public static int insurance_freight_fruit_description = 2130968586;

    public static int insurance_freight_lost_agreement = 2130968587;

    public static int insurance_freight_lost_description = 2130968588;

    public static int kcptruststore = 2130968589;

    public static int referencerule = 2130968590;

    public static int shake_sound = 2130968591;
}
