/*
 * Holds the integer resource ids for the app's string arrays as named static fields.
 */
package com.ralrotix.kongchepei;

/**
 * Resource IDs of the string arrays.
 */
public final class ResourceIds {
    /**
     * The fields are static but not final, so they are not compile-time constants. Code can
     * reassign them at runtime, and switch case labels cannot use them.
     */
    public static int state_abrev = 0x7f0c0000;
    public static int alpha_abrev = 0x7f0c0001;
    public static int listItem = 0x7f0c0002;
    public static int shipmentType = 0x7f0c0003;
    public static int simState = 0x7f0c0004;
    public static int phoneType = 0x7f0c0005;
    public static int choices_user_rate = 0x7f0c0006;
    public static int choices_direction = 0x7f0c0007;
    public static int choices_availablity = 0x7f0c0008;
    public static int choices_hiding_mode = 0x7f0c0009;
    public static int choices_notification_mode = 0x7f0c000a;
    public static int province = 0x7f0c000b;
    public static int team_number = 0x7f0c000c;
    public static int team_no = 0x7f0c000d;
    public static int wbStartTime = 0x7f0c000e;
    public static int truck_places = 0x7f0c000f;
    public static int truck_abc = 0x7f0c0010;
    public static int truck_length = 0x7f0c0011;
    public static int truck_type = 0x7f0c0012;
    public static int truck_load_weight = 0x7f0c0013;
    public static int cpic_cities = 0x7f0c0014;
    public static int cpic_codes = 0x7f0c0015;
    public static int call_police_cause_code = 0x7f0c0016;
    public static int call_police_cause_name = 0x7f0c0017;
}
