package com.ralrotix.kongchepei;

// Drawable resource ids.
public final class DrawableIds {

    // aapt resource value: 0x7f020000
    public static int abs__ab_bottom_solid_dark_holo = 0x7f020000;

    // aapt resource value: 0x7f020001
    public static int abs__ab_bottom_solid_inverse_holo = 0x7f020001;

    // aapt resource value: 0x7f020002
    public static int abs__ab_bottom_solid_light_holo = 0x7f020002;

    // aapt resource value: 0x7f020003
    public static int abs__ab_bottom_transparent_dark_holo = 0x7f020003;

    // aapt resource value: 0x7f020004
    public static int abs__ab_bottom_transparent_light_holo = 0x7f020004;

    // aapt resource value: 0x7f020005
    public static int abs__ab_share_pack_holo_dark = 0x7f020005;

    // aapt resource value: 0x7f020006
    public static int abs__ab_share_pack_holo_light = 0x7f020006;

    // aapt resource value: 0x7f020007
    public static int abs__ab_solid_dark_holo = 0x7f020007;

    // aapt resource value: 0x7f020008
    public static int abs__ab_solid_light_holo = 0x7f020008;

    // aapt resource value: 0x7f020009
    public static int abs__ab_solid_shadow_holo = 0x7f020009;

    // aapt resource value: 0x7f02000a
    public static int abs__ab_stacked_solid_dark_holo = 0x7f02000a;

    // aapt resource value: 0x7f02000b
    public static int abs__ab_stacked_solid_light_holo = 0x7f02000b;

    // aapt resource value: 0x7f02000c
    public static int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;

    // aapt resource value: 0x7f02000d
    public static int abs__ab_stacked_transparent_light_holo = 0x7f02000d;

    // aapt resource value: 0x7f02000e
    public static int abs__ab_transparent_dark_holo = 0x7f02000e;

    // aapt resource value: 0x7f02000f
    public static int abs__ab_transparent_light_holo = 0x7f02000f;

    // aapt resource value: 0x7f020010
    public static int abs__activated_background_holo_dark = 0x7f020010;

    // aapt resource value: 0x7f020011
    public static int abs__activated_background_holo_light = 0x7f020011;

    // aapt resource value: 0x7f020012
    public static int abs__btn_cab_done_default_holo_dark = 0x7f020012;

    // aapt resource value: 0x7f020013
    public static int abs__btn_cab_done_default_holo_light = 0x7f020013;

    // aapt resource value: 0x7f020014
    public static int abs__btn_cab_done_focused_holo_dark = 0x7f020014;

    // aapt resource value: 0x7f020015
    public static int abs__btn_cab_done_focused_holo_light = 0x7f020015;

    // aapt resource value: 0x7f020016
    public static int abs__btn_cab_done_holo_dark = 0x7f020016;

    // aapt resource value: 0x7f020017
    public static int abs__btn_cab_done_holo_light = 0x7f020017;

    // aapt resource value: 0x7f020018
    public static int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;

    // aapt resource value: 0x7f020019
    public static int abs__btn_cab_done_pressed_holo_light = 0x7f020019;

    // aapt resource value: 0x7f02001a
    public static int abs__cab_background_bottom_holo_dark = 0x7f02001a;

    // aapt resource value: 0x7f02001b
    public static int abs__cab_background_bottom_holo_light = 0x7f02001b;

    // aapt resource value: 0x7f02001c
    public static int abs__cab_background_top_holo_dark = 0x7f02001c;

    // aapt resource value: 0x7f02001d
    public static int abs__cab_background_top_holo_light = 0x7f02001d;

    // aapt resource value: 0x7f02001e
    public static int abs__dialog_full_holo_dark = 0x7f02001e;

    // aapt resource value: 0x7f02001f
    public static int abs__dialog_full_holo_light = 0x7f02001f;

    // aapt resource value: 0x7f020020
    public static int abs__ic_ab_back_holo_dark = 0x7f020020;

    // aapt resource value: 0x7f020021
    public static int abs__ic_ab_back_holo_light = 0x7f020021;

    // aapt resource value: 0x7f020022
    public static int abs__ic_cab_done_holo_dark = 0x7f020022;

    // aapt resource value: 0x7f020023
    public static int abs__ic_cab_done_holo_light = 0x7f020023;

    // aapt resource value: 0x7f020024
    public static int abs__ic_clear = 0x7f020024;

    // aapt resource value: 0x7f020025
    public static int abs__ic_clear_disabled = 0x7f020025;

    // aapt resource value: 0x7f020026
    public static int abs__ic_clear_holo_light = 0x7f020026;

    // aapt resource value: 0x7f020027
    public static int abs__ic_clear_normal = 0x7f020027;

    // aapt resource value: 0x7f020028
    public static int abs__ic_clear_search_api_disabled_holo_light = 0x7f020028;

    // aapt resource value: 0x7f020029
    public static int abs__ic_clear_search_api_holo_light = 0x7f020029;

    // aapt resource value: 0x7f02002a
    public static int abs__ic_go = 0x7f02002a;

    // aapt resource value: 0x7f02002b
    public static int abs__ic_go_search_api_holo_light = 0x7f02002b;

    // aapt resource value: 0x7f02002c
    public static int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;

    // aapt resource value: 0x7f02002d
    public static int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;

    // aapt resource value: 0x7f02002e
    public static int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;

    // aapt resource value: 0x7f02002f
    public static int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;

    // aapt resource value: 0x7f020030
    public static int abs__ic_menu_share_holo_dark = 0x7f020030;

    // aapt resource value: 0x7f020031
    public static int abs__ic_menu_share_holo_light = 0x7f020031;

    // aapt resource value: 0x7f020032
    public static int abs__ic_search = 0x7f020032;

    // aapt resource value: 0x7f020033
    public static int abs__ic_search_api_holo_light = 0x7f020033;

    // aapt resource value: 0x7f020034
    public static int abs__ic_voice_search = 0x7f020034;

    // aapt resource value: 0x7f020035
    public static int abs__ic_voice_search_api_holo_light = 0x7f020035;

    // aapt resource value: 0x7f020036
    public static int abs__item_background_holo_dark = 0x7f020036;

    // aapt resource value: 0x7f020037
    public static int abs__item_background_holo_light = 0x7f020037;

    // aapt resource value: 0x7f020038
    public static int abs__list_activated_holo = 0x7f020038;

    // aapt resource value: 0x7f020039
    public static int abs__list_divider_holo_dark = 0x7f020039;

    // aapt resource value: 0x7f02003a
    public static int abs__list_divider_holo_light = 0x7f02003a;

    // aapt resource value: 0x7f02003b
    public static int abs__list_focused_holo = 0x7f02003b;

    // aapt resource value: 0x7f02003c
    public static int abs__list_longpressed_holo = 0x7f02003c;

    // aapt resource value: 0x7f02003d
    public static int abs__list_pressed_holo_dark = 0x7f02003d;

    // aapt resource value: 0x7f02003e
    public static int abs__list_pressed_holo_light = 0x7f02003e;

    // aapt resource value: 0x7f02003f
    public static int abs__list_selector_background_transition_holo_dark = 0x7f02003f;

    // aapt resource value: 0x7f020040
    public static int abs__list_selector_background_transition_holo_light = 0x7f020040;

    // aapt resource value: 0x7f020041
    public static int abs__list_selector_disabled_holo_dark = 0x7f020041;

    // aapt resource value: 0x7f020042
    public static int abs__list_selector_disabled_holo_light = 0x7f020042;

    // aapt resource value: 0x7f020043
    public static int abs__list_selector_holo_dark = 0x7f020043;

    // aapt resource value: 0x7f020044
    public static int abs__list_selector_holo_light = 0x7f020044;

    // aapt resource value: 0x7f020045
    public static int abs__menu_dropdown_panel_holo_dark = 0x7f020045;

    // aapt resource value: 0x7f020046
    public static int abs__menu_dropdown_panel_holo_light = 0x7f020046;

    // aapt resource value: 0x7f020047
    public static int abs__progress_bg_holo_dark = 0x7f020047;

    // aapt resource value: 0x7f020048
    public static int abs__progress_bg_holo_light = 0x7f020048;

    // aapt resource value: 0x7f020049
    public static int abs__progress_horizontal_holo_dark = 0x7f020049;

    // aapt resource value: 0x7f02004a
    public static int abs__progress_horizontal_holo_light = 0x7f02004a;

    // aapt resource value: 0x7f02004b
    public static int abs__progress_medium_holo = 0x7f02004b;

    // aapt resource value: 0x7f02004c
    public static int abs__progress_primary_holo_dark = 0x7f02004c;

    // aapt resource value: 0x7f02004d
    public static int abs__progress_primary_holo_light = 0x7f02004d;

    // aapt resource value: 0x7f02004e
    public static int abs__progress_secondary_holo_dark = 0x7f02004e;

    // aapt resource value: 0x7f02004f
    public static int abs__progress_secondary_holo_light = 0x7f02004f;

    // aapt resource value: 0x7f020050
    public static int abs__search_dropdown_dark = 0x7f020050;

    // aapt resource value: 0x7f020051
    public static int abs__search_dropdown_light = 0x7f020051;

    // aapt resource value: 0x7f020052
    public static int abs__spinner_48_inner_holo = 0x7f020052;

    // aapt resource value: 0x7f020053
    public static int abs__spinner_48_outer_holo = 0x7f020053;

    // aapt resource value: 0x7f020054
    public static int abs__spinner_ab_default_holo_dark = 0x7f020054;

    // aapt resource value: 0x7f020055
    public static int abs__spinner_ab_default_holo_light = 0x7f020055;

    // aapt resource value: 0x7f020056
    public static int abs__spinner_ab_disabled_holo_dark = 0x7f020056;

    // aapt resource value: 0x7f020057
    public static int abs__spinner_ab_disabled_holo_light = 0x7f020057;

    // aapt resource value: 0x7f020058
    public static int abs__spinner_ab_focused_holo_dark = 0x7f020058;

    // aapt resource value: 0x7f020059
    public static int abs__spinner_ab_focused_holo_light = 0x7f020059;

    // aapt resource value: 0x7f02005a
    public static int abs__spinner_ab_holo_dark = 0x7f02005a;

    // aapt resource value: 0x7f02005b
    public static int abs__spinner_ab_holo_light = 0x7f02005b;

    // aapt resource value: 0x7f02005c
    public static int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;

    // aapt resource value: 0x7f02005d
    public static int abs__spinner_ab_pressed_holo_light = 0x7f02005d;

    // aapt resource value: 0x7f02005e
    public static int abs__tab_indicator_ab_holo = 0x7f02005e;

    // aapt resource value: 0x7f02005f
    public static int abs__tab_selected_focused_holo = 0x7f02005f;

    // aapt resource value: 0x7f020060
    public static int abs__tab_selected_holo = 0x7f020060;

    // aapt resource value: 0x7f020061
    public static int abs__tab_selected_pressed_holo = 0x7f020061;

    // aapt resource value: 0x7f020062
    public static int abs__tab_unselected_pressed_holo = 0x7f020062;

    // aapt resource value: 0x7f020063
    public static int abs__textfield_search_default_holo_dark = 0x7f020063;

    // aapt resource value: 0x7f020064
    public static int abs__textfield_search_default_holo_light = 0x7f020064;

    // aapt resource value: 0x7f020065
    public static int abs__textfield_search_right_default_holo_dark = 0x7f020065;

    // aapt resource value: 0x7f020066
    public static int abs__textfield_search_right_default_holo_light = 0x7f020066;

    // aapt resource value: 0x7f020067
    public static int abs__textfield_search_right_selected_holo_dark = 0x7f020067;

    // aapt resource value: 0x7f020068
    public static int abs__textfield_search_right_selected_holo_light = 0x7f020068;

    // aapt resource value: 0x7f020069
    public static int abs__textfield_search_selected_holo_dark = 0x7f020069;

    // aapt resource value: 0x7f02006a
    public static int abs__textfield_search_selected_holo_light = 0x7f02006a;

    // aapt resource value: 0x7f02006b
    public static int abs__textfield_searchview_holo_dark = 0x7f02006b;

    // aapt resource value: 0x7f02006c
    public static int abs__textfield_searchview_holo_light = 0x7f02006c;

    // aapt resource value: 0x7f02006d
    public static int abs__textfield_searchview_right_holo_dark = 0x7f02006d;

    // aapt resource value: 0x7f02006e
    public static int abs__textfield_searchview_right_holo_light = 0x7f02006e;

    // aapt resource value: 0x7f02006f
    public static int accident = 0x7f02006f;

    // aapt resource value: 0x7f020070
    public static int arrow = 0x7f020070;

    // aapt resource value: 0x7f020071
    public static int assure_big = 0x7f020071;

    // aapt resource value: 0x7f020072
    public static int assure_small = 0x7f020072;

    // aapt resource value: 0x7f020073
    public static int bg_about_co_editor = 0x7f020073;

    // aapt resource value: 0x7f020074
    public static int bg_about_editor = 0x7f020074;

    // aapt resource value: 0x7f020076
    public static int bg_alert_notice_title = 0x7f020076;

    // aapt resource value: 0x7f020077
    public static int bg_background = 0x7f020077;

    // aapt resource value: 0x7f020078
    public static int bg_bottom_bar = 0x7f020078;

    // aapt resource value: 0x7f020079
    public static int bg_detail_bottom = 0x7f020079;

    // aapt resource value: 0x7f02007a
    public static int bg_detail_line = 0x7f02007a;

    // aapt resource value: 0x7f02007b
    public static int bg_detail_middle = 0x7f02007b;

    // aapt resource value: 0x7f02007c
    public static int bg_detail_middle_1 = 0x7f02007c;

    // aapt resource value: 0x7f02007d
    public static int bg_detail_top = 0x7f02007d;

    // aapt resource value: 0x7f02007f
    public static int bg_edit = 0x7f02007f;

    // aapt resource value: 0x7f020080
    public static int bg_edit_text = 0x7f020080;

    // aapt resource value: 0x7f020081
    public static int bg_editor = 0x7f020081;

    // aapt resource value: 0x7f020082
    public static int bg_editor_phone = 0x7f020082;

    // aapt resource value: 0x7f020083
    public static int bg_editor_phone_small = 0x7f020083;

    // aapt resource value: 0x7f020084
    public static int bg_group_title = 0x7f020084;

    // aapt resource value: 0x7f020085
    public static int bg_listview_divider = 0x7f020085;

    // aapt resource value: 0x7f020086
    public static int bg_main = 0x7f020086;

    // aapt resource value: 0x7f020087
    public static int bg_notice_bottom = 0x7f020087;

    // aapt resource value: 0x7f020088
    public static int bg_notice_content = 0x7f020088;

    // aapt resource value: 0x7f020089
    public static int bg_notice_title = 0x7f020089;

    // aapt resource value: 0x7f02008a
    public static int bg_reddot = 0x7f02008a;

    // aapt resource value: 0x7f02008b
    public static int bg_register = 0x7f02008b;

    // aapt resource value: 0x7f02008c
    public static int bg_search = 0x7f02008c;

    // aapt resource value: 0x7f02008d
    public static int bg_small_editor = 0x7f02008d;

    // aapt resource value: 0x7f02008e
    public static int bg_striped_img = 0x7f02008e;

    // aapt resource value: 0x7f02008f
    public static int bg_striped_split_img = 0x7f02008f;

    // aapt resource value: 0x7f020090
    public static int bg_top_bar = 0x7f020090;

    // aapt resource value: 0x7f020091
    public static int bg_user_front = 0x7f020091;

    // aapt resource value: 0x7f020092
    public static int bg_wheel = 0x7f020092;

    // aapt resource value: 0x7f020093
    public static int big_arrow = 0x7f020093;

    // aapt resource value: 0x7f020094
    public static int big_arrow_selected = 0x7f020094;

    // aapt resource value: 0x7f020095
    public static int bill_camera = 0x7f020095;

    // aapt resource value: 0x7f020096
    public static int bill_camera1 = 0x7f020096;

    // aapt resource value: 0x7f020097
    public static int bill_camera_add = 0x7f020097;

    // aapt resource value: 0x7f020098
    public static int bill_status_1 = 0x7f020098;

    // aapt resource value: 0x7f020099
    public static int bill_status_2 = 0x7f020099;

    // aapt resource value: 0x7f02009a
    public static int bill_status_3 = 0x7f02009a;

    // aapt resource value: 0x7f02009b
    public static int blue_checkbox = 0x7f02009b;

    // aapt resource value: 0x7f02009c
    public static int blue_radio = 0x7f02009c;

    // aapt resource value: 0x7f02009d
    public static int blue_radio_selected = 0x7f02009d;

    // aapt resource value: 0x7f02009e
    public static int bottle_toast_bg = 0x7f02009e;

    // aapt resource value: 0x7f02009f
    public static int bt_add_item = 0x7f02009f;

    // aapt resource value: 0x7f0200a0
    public static int bt_add_item_image = 0x7f0200a0;

    // aapt resource value: 0x7f0200a1
    public static int bt_add_item_selected = 0x7f0200a1;

    // aapt resource value: 0x7f0200a2
    public static int bt_back_to_list = 0x7f0200a2;

    // aapt resource value: 0x7f0200a3
    public static int bt_back_to_list_nor = 0x7f0200a3;

    // aapt resource value: 0x7f0200a4
    public static int bt_back_to_list_selected = 0x7f0200a4;

    // aapt resource value: 0x7f0200a5
    public static int bt_call_police_at_once = 0x7f0200a5;

    // aapt resource value: 0x7f0200a6
    public static int bt_camera = 0x7f0200a6;

    // aapt resource value: 0x7f0200a7
    public static int bt_camera_image = 0x7f0200a7;

    // aapt resource value: 0x7f0200a8
    public static int bt_camera_selected = 0x7f0200a8;

    // aapt resource value: 0x7f0200a9
    public static int bt_cancel = 0x7f0200a9;

    // aapt resource value: 0x7f0200aa
    public static int bt_change_route = 0x7f0200aa;

    // aapt resource value: 0x7f0200ab
    public static int bt_change_urgent_freight = 0x7f0200ab;

    // aapt resource value: 0x7f0200ac
    public static int bt_check_location = 0x7f0200ac;

    // aapt resource value: 0x7f0200ad
    public static int bt_check_location_image = 0x7f0200ad;

    // aapt resource value: 0x7f0200ae
    public static int bt_check_location_selected = 0x7f0200ae;

    // aapt resource value: 0x7f0200af
    public static int bt_check_update = 0x7f0200af;

    // aapt resource value: 0x7f0200b0
    public static int bt_check_yaoqianshu_update = 0x7f0200b0;

    // aapt resource value: 0x7f0200b1
    public static int bt_confirm_to_buy = 0x7f0200b1;

    // aapt resource value: 0x7f0200b2
    public static int bt_confirm_to_finish = 0x7f0200b2;

    // aapt resource value: 0x7f0200b3
    public static int bt_confirm_to_finish_image = 0x7f0200b3;

    // aapt resource value: 0x7f0200b4
    public static int bt_confirm_to_finish_selected = 0x7f0200b4;

    // aapt resource value: 0x7f0200b5
    public static int bt_delete_item = 0x7f0200b5;

    // aapt resource value: 0x7f0200b6
    public static int bt_delete_item_image = 0x7f0200b6;

    // aapt resource value: 0x7f0200b7
    public static int bt_delete_item_selected = 0x7f0200b7;

    // aapt resource value: 0x7f0200bd
    public static int bt_dispatcher_sendto_driver_confirm = 0x7f0200bd;

    // aapt resource value: 0x7f0200be
    public static int bt_dispatcher_sendto_driver_confirm_image = 0x7f0200be;

    // aapt resource value: 0x7f0200bf
    public static int bt_dispatcher_sendto_driver_confirm_image_selected = 0x7f0200bf;

    // aapt resource value: 0x7f0200c3
    public static int bt_generate_slip = 0x7f0200c3;

    // aapt resource value: 0x7f0200c4
    public static int bt_generate_slip_image = 0x7f0200c4;

    // aapt resource value: 0x7f0200c5
    public static int bt_generate_slip_selected = 0x7f0200c5;

    // aapt resource value: 0x7f0200c6
    public static int bt_grab_bill1_image = 0x7f0200c6;

    // aapt resource value: 0x7f0200c7
    public static int bt_grab_bill1_selected = 0x7f0200c7;

    // aapt resource value: 0x7f0200c8
    public static int bt_grab_bill_1 = 0x7f0200c8;

    // aapt resource value: 0x7f0200c9
    public static int bt_grab_bill_no_text = 0x7f0200c9;

    // aapt resource value: 0x7f0200ca
    public static int bt_grab_bill_no_text_image = 0x7f0200ca;

    // aapt resource value: 0x7f0200cb
    public static int bt_grab_bill_no_text_selected = 0x7f0200cb;

    // aapt resource value: 0x7f0200cc
    public static int bt_increase = 0x7f0200cc;

    // aapt resource value: 0x7f0200cd
    public static int bt_little = 0x7f0200cd;

    // aapt resource value: 0x7f0200ce
    public static int bt_make_call = 0x7f0200ce;

    // aapt resource value: 0x7f0200cf
    public static int bt_make_call1_image = 0x7f0200cf;

    // aapt resource value: 0x7f0200d0
    public static int bt_make_call1_selected = 0x7f0200d0;

    // aapt resource value: 0x7f0200d1
    public static int bt_make_call2_image = 0x7f0200d1;

    // aapt resource value: 0x7f0200d2
    public static int bt_make_call2_selected = 0x7f0200d2;

    // aapt resource value: 0x7f0200d3
    public static int bt_make_call3_image = 0x7f0200d3;

    // aapt resource value: 0x7f0200d4
    public static int bt_make_call3_selected = 0x7f0200d4;

    // aapt resource value: 0x7f0200d5
    public static int bt_make_call_1 = 0x7f0200d5;

    // aapt resource value: 0x7f0200d6
    public static int bt_make_call_2 = 0x7f0200d6;

    // aapt resource value: 0x7f0200d7
    public static int bt_make_call_3 = 0x7f0200d7;

    // aapt resource value: 0x7f0200d8
    public static int bt_make_call_image = 0x7f0200d8;

    // aapt resource value: 0x7f0200d9
    public static int bt_make_call_no_text = 0x7f0200d9;

    // aapt resource value: 0x7f0200da
    public static int bt_make_call_no_text_image = 0x7f0200da;

    // aapt resource value: 0x7f0200db
    public static int bt_make_call_no_text_selected = 0x7f0200db;

    // aapt resource value: 0x7f0200dc
    public static int bt_make_call_selected = 0x7f0200dc;

    // aapt resource value: 0x7f0200dd
    public static int bt_manual_match = 0x7f0200dd;

    // aapt resource value: 0x7f0200de
    public static int bt_manual_match_image = 0x7f0200de;

    // aapt resource value: 0x7f0200df
    public static int bt_manual_match_selected = 0x7f0200df;

    // aapt resource value: 0x7f0200e0
    public static int bt_map = 0x7f0200e0;

    // aapt resource value: 0x7f0200e1
    public static int bt_map_image = 0x7f0200e1;

    // aapt resource value: 0x7f0200e2
    public static int bt_map_selected = 0x7f0200e2;

    // aapt resource value: 0x7f0200e3
    public static int bt_no_thanks = 0x7f0200e3;

    // aapt resource value: 0x7f0200e4
    public static int bt_no_thanks_image = 0x7f0200e4;

    // aapt resource value: 0x7f0200e5
    public static int bt_no_thanks_selected = 0x7f0200e5;

    // aapt resource value: 0x7f0200e6
    public static int bt_ok = 0x7f0200e6;

    // aapt resource value: 0x7f0200e7
    public static int bt_ok_long = 0x7f0200e7;

    // aapt resource value: 0x7f0200e8
    public static int bt_ok_long_image = 0x7f0200e8;

    // aapt resource value: 0x7f0200e9
    public static int bt_ok_long_image_obsolete = 0x7f0200e9;

    // aapt resource value: 0x7f0200ea
    public static int bt_ok_long_selected = 0x7f0200ea;

    // aapt resource value: 0x7f0200eb
    public static int bt_ok_long_selected_obsolete = 0x7f0200eb;

    // aapt resource value: 0x7f0200ec
    public static int bt_ok_small = 0x7f0200ec;

    // aapt resource value: 0x7f0200ed
    public static int bt_ok_small_image = 0x7f0200ed;

    // aapt resource value: 0x7f0200ee
    public static int bt_ok_small_selected = 0x7f0200ee;

    // aapt resource value: 0x7f0200ef
    public static int bt_one_click_match = 0x7f0200ef;

    // aapt resource value: 0x7f0200f0
    public static int bt_one_click_match_image = 0x7f0200f0;

    // aapt resource value: 0x7f0200f1
    public static int bt_one_click_match_selected = 0x7f0200f1;

    // aapt resource value: 0x7f0200f2
    public static int bt_publish_freight = 0x7f0200f2;

    // aapt resource value: 0x7f0200f3
    public static int bt_publish_urgent_freight = 0x7f0200f3;

    // aapt resource value: 0x7f0200f4
    public static int bt_refer = 0x7f0200f4;

    // aapt resource value: 0x7f0200f8
    public static int bt_right_arrow = 0x7f0200f8;

    // aapt resource value: 0x7f0200f9
    public static int bt_right_arrow_image = 0x7f0200f9;

    // aapt resource value: 0x7f0200fa
    public static int bt_right_arrow_selected = 0x7f0200fa;

    // aapt resource value: 0x7f0200fb
    public static int bt_search = 0x7f0200fb;

    // aapt resource value: 0x7f0200fc
    public static int bt_search_freight = 0x7f0200fc;

    // aapt resource value: 0x7f0200fd
    public static int bt_search_icon = 0x7f0200fd;

    // aapt resource value: 0x7f0200fe
    public static int bt_search_image = 0x7f0200fe;

    // aapt resource value: 0x7f0200ff
    public static int bt_search_selected = 0x7f0200ff;

    // aapt resource value: 0x7f020100
    public static int bt_search_urgent_freight = 0x7f020100;

    // aapt resource value: 0x7f020101
    public static int bt_sendto_driver_confirm = 0x7f020101;

    // aapt resource value: 0x7f020102
    public static int bt_sendto_driver_confirm_image = 0x7f020102;

    // aapt resource value: 0x7f020103
    public static int bt_sendto_driver_confirm_selected = 0x7f020103;

    // aapt resource value: 0x7f020104
    public static int bt_sendto_shipper_confirm = 0x7f020104;

    // aapt resource value: 0x7f020105
    public static int bt_sendto_shipper_confirm_image = 0x7f020105;

    // aapt resource value: 0x7f020106
    public static int bt_sendto_shipper_confirm_selected = 0x7f020106;

    // aapt resource value: 0x7f020107
    public static int bt_shipper_publish_freight = 0x7f020107;

    // aapt resource value: 0x7f020108
    public static int bt_start_waybill = 0x7f020108;

    // aapt resource value: 0x7f020109
    public static int bt_yes_confirm = 0x7f020109;

    // aapt resource value: 0x7f02010a
    public static int bt_yes_confirm_image = 0x7f02010a;

    // aapt resource value: 0x7f02010b
    public static int bt_yes_confirm_selected = 0x7f02010b;

    // aapt resource value: 0x7f02010c
    public static int btn_cancel_normal = 0x7f02010c;

    // aapt resource value: 0x7f02010d
    public static int btn_cancel_pressed = 0x7f02010d;

    // aapt resource value: 0x7f02010e
    public static int btn_check_normal = 0x7f02010e;

    // aapt resource value: 0x7f02010f
    public static int btn_check_selected = 0x7f02010f;

    // aapt resource value: 0x7f020110
    public static int btn_check_yaoqianshu_normal = 0x7f020110;

    // aapt resource value: 0x7f020111
    public static int btn_check_yaoqianshu_selected = 0x7f020111;

    // aapt resource value: 0x7f020112
    public static int btn_default_normal = 0x7f020112;

    // aapt resource value: 0x7f020113
    public static int btn_default_normal_disable = 0x7f020113;

    // aapt resource value: 0x7f020114
    public static int btn_default_pressed = 0x7f020114;

    // aapt resource value: 0x7f020115
    public static int btn_increase_nor = 0x7f020115;

    // aapt resource value: 0x7f020116
    public static int btn_increase_select = 0x7f020116;

    // aapt resource value: 0x7f020117
    public static int btn_little_disable = 0x7f020117;

    // aapt resource value: 0x7f020118
    public static int btn_little_normal = 0x7f020118;

    // aapt resource value: 0x7f020119
    public static int btn_little_pressed = 0x7f020119;

    // aapt resource value: 0x7f02011a
    public static int btn_minus = 0x7f02011a;

    // aapt resource value: 0x7f02011b
    public static int btn_minus_nor = 0x7f02011b;

    // aapt resource value: 0x7f02011c
    public static int btn_minus_select = 0x7f02011c;

    // aapt resource value: 0x7f02011d
    public static int btn_ok_disable = 0x7f02011d;

    // aapt resource value: 0x7f02011e
    public static int btn_sign_up = 0x7f02011e;

    // aapt resource value: 0x7f02011f
    public static int btn_style_alert_dialog_background = 0x7f02011f;

    // aapt resource value: 0x7f020120
    public static int btn_verify_code = 0x7f020120;

    // aapt resource value: 0x7f020121
    public static int buy_insurance = 0x7f020121;

    // aapt resource value: 0x7f020122
    public static int buy_insurance_btn = 0x7f020122;

    // aapt resource value: 0x7f020123
    public static int buy_insurance_selected = 0x7f020123;

    // aapt resource value: 0x7f020124
    public static int call_police = 0x7f020124;

    // aapt resource value: 0x7f020125
    public static int call_police_at_once = 0x7f020125;

    // aapt resource value: 0x7f020126
    public static int call_police_at_once_selected = 0x7f020126;

    // aapt resource value: 0x7f020127
    public static int call_police_btn = 0x7f020127;

    // aapt resource value: 0x7f020128
    public static int call_police_envioroment = 0x7f020128;

    // aapt resource value: 0x7f020129
    public static int call_police_freight = 0x7f020129;

    // aapt resource value: 0x7f02012a
    public static int call_police_part = 0x7f02012a;

    // aapt resource value: 0x7f02012b
    public static int call_police_selected = 0x7f02012b;

    // aapt resource value: 0x7f02012c
    public static int call_police_truck = 0x7f02012c;

    // aapt resource value: 0x7f02012d
    public static int camera_title = 0x7f02012d;

    // aapt resource value: 0x7f02012e
    public static int camera_title_normal = 0x7f02012e;

    // aapt resource value: 0x7f02012f
    public static int camera_title_selected = 0x7f02012f;

    // aapt resource value: 0x7f020130
    public static int chebox = 0x7f020130;

    // aapt resource value: 0x7f020131
    public static int chebox_selected = 0x7f020131;

    // aapt resource value: 0x7f020132
    public static int checkbox = 0x7f020132;

    // aapt resource value: 0x7f020134
    public static int confirm_to_buy = 0x7f020134;

    // aapt resource value: 0x7f020135
    public static int confirm_to_buy_selected = 0x7f020135;

    // aapt resource value: 0x7f020136
    public static int control_yuan_1 = 0x7f020136;

    // aapt resource value: 0x7f020137
    public static int control_yuan_2 = 0x7f020137;

    // aapt resource value: 0x7f020138
    public static int cpic_logo = 0x7f020138;

    // aapt resource value: 0x7f020139
    public static int credit_diamond = 0x7f020139;

    // aapt resource value: 0x7f02013a
    public static int credit_level_full = 0x7f02013a;

    // aapt resource value: 0x7f02013b
    public static int credit_level_small = 0x7f02013b;

    // aapt resource value: 0x7f02013c
    public static int credit_royal = 0x7f02013c;

    // aapt resource value: 0x7f02013d
    public static int custom_checkbox_selector = 0x7f02013d;

    // aapt resource value: 0x7f02013e
    public static int custom_checkbox_selector_yuan = 0x7f02013e;

    // aapt resource value: 0x7f02013f
    public static int custom_chekbox_theme_1 = 0x7f02013f;

    // aapt resource value: 0x7f020140
    public static int custom_list_item_selector = 0x7f020140;

    // aapt resource value: 0x7f020141
    public static int custom_list_item_selector_ex = 0x7f020141;

    // aapt resource value: 0x7f020142
    public static int dialog_bg_click = 0x7f020142;

    // aapt resource value: 0x7f020143
    public static int dialog_bg_normal = 0x7f020143;

    // aapt resource value: 0x7f020144
    public static int dialog_button_colorlist = 0x7f020144;

    // aapt resource value: 0x7f020145
    public static int dialog_button_submit = 0x7f020145;

    // aapt resource value: 0x7f020146
    public static int dialog_cut_line = 0x7f020146;

    // aapt resource value: 0x7f020147
    public static int dialog_split_h = 0x7f020147;

    // aapt resource value: 0x7f020148
    public static int dialog_split_v = 0x7f020148;

    // aapt resource value: 0x7f020149
    public static int disable_insurance = 0x7f020149;

    // aapt resource value: 0x7f02014a
    public static int dispatcher_about = 0x7f02014a;

    // aapt resource value: 0x7f02014c
    public static int dispatcher_bt_search_urgent_freight = 0x7f02014c;

    // aapt resource value: 0x7f02014f
    public static int dispatcher_topbar_freight_tile = 0x7f02014f;

    // aapt resource value: 0x7f020150
    public static int dispatcher_topbar_freight_tile_selected = 0x7f020150;

    // aapt resource value: 0x7f020151
    public static int driver_about = 0x7f020151;

    // aapt resource value: 0x7f020152
    public static int edit_bg_focused = 0x7f020152;

    // aapt resource value: 0x7f020153
    public static int edit_bg_normal = 0x7f020153;

    // aapt resource value: 0x7f020154
    public static int freight_icon = 0x7f020154;

    // aapt resource value: 0x7f020155
    public static int freight_image = 0x7f020155;

    // aapt resource value: 0x7f020156
    public static int freight_notify_off = 0x7f020156;

    // aapt resource value: 0x7f020157
    public static int freight_notify_on = 0x7f020157;

    // aapt resource value: 0x7f020158
    public static int freight_publish = 0x7f020158;

    // aapt resource value: 0x7f020159
    public static int freight_publish_selected = 0x7f020159;

    // aapt resource value: 0x7f02015e
    public static int head = 0x7f02015e;

    // aapt resource value: 0x7f02015f
    public static int huoche = 0x7f02015f;

    // aapt resource value: 0x7f020160
    public static int ic_call = 0x7f020160;

    // aapt resource value: 0x7f020161
    public static int ic_compose = 0x7f020161;

    // aapt resource value: 0x7f020162
    public static int ic_compose_inverse = 0x7f020162;

    // aapt resource value: 0x7f020163
    public static int ic_default_camera_photo = 0x7f020163;

    // aapt resource value: 0x7f020164
    public static int ic_default_camera_photo_normal = 0x7f020164;

    // aapt resource value: 0x7f020165
    public static int ic_default_camera_photo_selected = 0x7f020165;

    // aapt resource value: 0x7f020166
    public static int ic_default_driver_license = 0x7f020166;

    // aapt resource value: 0x7f020167
    public static int ic_default_id = 0x7f020167;

    // aapt resource value: 0x7f020168
    public static int ic_default_logistic_facade = 0x7f020168;

    // aapt resource value: 0x7f020169
    public static int ic_default_logistic_license = 0x7f020169;

    // aapt resource value: 0x7f02016a
    public static int ic_default_logistic_manager = 0x7f02016a;

    // aapt resource value: 0x7f02016b
    public static int ic_default_logistic_transport_permit = 0x7f02016b;

    // aapt resource value: 0x7f02016c
    public static int ic_default_no_photo = 0x7f02016c;

    // aapt resource value: 0x7f02016d
    public static int ic_default_permit = 0x7f02016d;

    // aapt resource value: 0x7f02016e
    public static int ic_default_photo = 0x7f02016e;

    // aapt resource value: 0x7f02016f
    public static int ic_default_please_input = 0x7f02016f;

    // aapt resource value: 0x7f020170
    public static int ic_default_truck = 0x7f020170;

    // aapt resource value: 0x7f020171
    public static int ic_default_waybill_nophoto = 0x7f020171;

    // aapt resource value: 0x7f020172
    public static int ic_default_waybill_nophoto_big = 0x7f020172;

    // aapt resource value: 0x7f020173
    public static int ic_freight_status_closed = 0x7f020173;

    // aapt resource value: 0x7f020174
    public static int ic_freight_status_open = 0x7f020174;

    // aapt resource value: 0x7f020175
    public static int ic_from_arrow = 0x7f020175;

    // aapt resource value: 0x7f020176
    public static int ic_launcher = 0x7f020176;

    // aapt resource value: 0x7f020177
    public static int ic_refresh = 0x7f020177;

    // aapt resource value: 0x7f020178
    public static int ic_refresh_inverse = 0x7f020178;

    // aapt resource value: 0x7f020179
    public static int ic_search = 0x7f020179;

    // aapt resource value: 0x7f02017a
    public static int ic_search_inverse = 0x7f02017a;

    // aapt resource value: 0x7f02017b
    public static int ic_title_share_default = 0x7f02017b;

    // aapt resource value: 0x7f02017c
    public static int ic_to_arrow = 0x7f02017c;

    // aapt resource value: 0x7f02017d
    public static int ic_truck_status_empty = 0x7f02017d;

    // aapt resource value: 0x7f02017e
    public static int ic_truck_status_full = 0x7f02017e;

    // aapt resource value: 0x7f02017f
    public static int ic_urgent_freight = 0x7f02017f;

    // aapt resource value: 0x7f020180
    public static int icon_right = 0x7f020180;

    // aapt resource value: 0x7f020184
    public static int info_icon = 0x7f020184;

    // aapt resource value: 0x7f020185
    public static int info_icon_fullfilled = 0x7f020185;

    // aapt resource value: 0x7f020186
    public static int input_normal = 0x7f020186;

    // aapt resource value: 0x7f020187
    public static int jiantou = 0x7f020187;

    // aapt resource value: 0x7f020188
    public static int jiashi = 0x7f020188;

    // aapt resource value: 0x7f020189
    public static int joined = 0x7f020189;

    // aapt resource value: 0x7f02018a
    public static int kcp_loading_dialog_bg = 0x7f02018a;

    // aapt resource value: 0x7f02018b
    public static int label_both_confirmed = 0x7f02018b;

    // aapt resource value: 0x7f02018c
    public static int label_do_you_want_confirm = 0x7f02018c;

    // aapt resource value: 0x7f02018d
    public static int label_driver_denied = 0x7f02018d;

    // aapt resource value: 0x7f02018e
    public static int label_wait_driver_confirm = 0x7f02018e;

    // aapt resource value: 0x7f02018f
    public static int line_bottom_background = 0x7f02018f;

    // aapt resource value: 0x7f020190
    public static int line_bottom_select = 0x7f020190;

    // aapt resource value: 0x7f020191
    public static int line_buttom_normal = 0x7f020191;

    // aapt resource value: 0x7f020192
    public static int line_min_background = 0x7f020192;

    // aapt resource value: 0x7f020193
    public static int line_min_normal = 0x7f020193;

    // aapt resource value: 0x7f020194
    public static int line_min_select = 0x7f020194;

    // aapt resource value: 0x7f020195
    public static int line_short_up_background = 0x7f020195;

    // aapt resource value: 0x7f020196
    public static int line_short_up_normal = 0x7f020196;

    // aapt resource value: 0x7f020197
    public static int line_short_up_select = 0x7f020197;

    // aapt resource value: 0x7f020198
    public static int line_up_background = 0x7f020198;

    // aapt resource value: 0x7f020199
    public static int line_up_normal = 0x7f020199;

    // aapt resource value: 0x7f02019a
    public static int line_up_select = 0x7f02019a;

    // aapt resource value: 0x7f02019c
    public static int list_divider = 0x7f02019c;

    // aapt resource value: 0x7f02019d
    public static int location = 0x7f02019d;

    // aapt resource value: 0x7f02019e
    public static int login_edit_normal = 0x7f02019e;

    // aapt resource value: 0x7f02019f
    public static int login_edit_pressed = 0x7f02019f;

    // aapt resource value: 0x7f0201a0
    public static int map_freight = 0x7f0201a0;

    // aapt resource value: 0x7f0201a1
    public static int map_urgent_freight = 0x7f0201a1;

    // aapt resource value: 0x7f0201a2
    public static int map_view_freight_item = 0x7f0201a2;

    // aapt resource value: 0x7f0201a3
    public static int map_view_item_bg = 0x7f0201a3;

    // aapt resource value: 0x7f0201a4
    public static int menu_about = 0x7f0201a4;

    // aapt resource value: 0x7f0201a5
    public static int menu_close = 0x7f0201a5;

    // aapt resource value: 0x7f0201a6
    public static int menu_filter = 0x7f0201a6;

    // aapt resource value: 0x7f0201a7
    public static int menu_filter_normal = 0x7f0201a7;

    // aapt resource value: 0x7f0201a8
    public static int menu_filter_selected = 0x7f0201a8;

    // aapt resource value: 0x7f0201a9
    public static int menu_return = 0x7f0201a9;

    // aapt resource value: 0x7f0201aa
    public static int menu_return_normal = 0x7f0201aa;

    // aapt resource value: 0x7f0201ab
    public static int menu_return_selected = 0x7f0201ab;

    // aapt resource value: 0x7f0201ac
    public static int menu_setting = 0x7f0201ac;

    // aapt resource value: 0x7f0201ad
    public static int minus = 0x7f0201ad;

    // aapt resource value: 0x7f0201ae
    public static int modify_freight = 0x7f0201ae;

    // aapt resource value: 0x7f0201af
    public static int modify_freight_selected = 0x7f0201af;

    // aapt resource value: 0x7f0201b0
    public static int modify_route = 0x7f0201b0;

    // aapt resource value: 0x7f0201b1
    public static int modify_route_selected = 0x7f0201b1;

    // aapt resource value: 0x7f0201b3
    public static int offline_truck = 0x7f0201b3;

    // aapt resource value: 0x7f0201b4
    public static int orig_receipt = 0x7f0201b4;

    // aapt resource value: 0x7f0201b5
    public static int pay_edit = 0x7f0201b5;

    // aapt resource value: 0x7f0201b6
    public static int people_head_photo = 0x7f0201b6;

    // aapt resource value: 0x7f0201b8
    public static int popup_bg = 0x7f0201b8;

    // aapt resource value: 0x7f0201b9
    public static int pulltorefresh_down_arrow = 0x7f0201b9;

    // aapt resource value: 0x7f0201ba
    public static int pulltorefresh_up_arrow = 0x7f0201ba;

    // aapt resource value: 0x7f0201bb
    public static int refresh = 0x7f0201bb;

    // aapt resource value: 0x7f0201bc
    public static int refresh_button = 0x7f0201bc;

    // aapt resource value: 0x7f0201bd
    public static int refresh_push = 0x7f0201bd;

    // aapt resource value: 0x7f0201be
    public static int repair_receipt = 0x7f0201be;

    // aapt resource value: 0x7f0201bf
    public static int round_corner_linearlayout_background = 0x7f0201bf;

    // aapt resource value: 0x7f0201c0
    public static int round_corner_linearlayout_border = 0x7f0201c0;

    // aapt resource value: 0x7f0201c1
    public static int search_freight = 0x7f0201c1;

    // aapt resource value: 0x7f0201c2
    public static int search_freight_selected = 0x7f0201c2;

    // aapt resource value: 0x7f0201c3
    public static int search_urgent_freight = 0x7f0201c3;

    // aapt resource value: 0x7f0201c4
    public static int search_urgent_freight_selected = 0x7f0201c4;

    // aapt resource value: 0x7f0201c6
    public static int seperator_line = 0x7f0201c6;

    // aapt resource value: 0x7f0201c7
    public static int shengfenzheng = 0x7f0201c7;

    // aapt resource value: 0x7f0201c8
    public static int shipper_about = 0x7f0201c8;

    // aapt resource value: 0x7f0201c9
    public static int shipper_main_business_route = 0x7f0201c9;

    // aapt resource value: 0x7f0201ca
    public static int shipper_main_business_route_selected = 0x7f0201ca;

    // aapt resource value: 0x7f0201cb
    public static int shipper_publish_freight = 0x7f0201cb;

    // aapt resource value: 0x7f0201cc
    public static int shipper_publish_freight_selected = 0x7f0201cc;

    // aapt resource value: 0x7f0201cd
    public static int shipper_urgent_freight = 0x7f0201cd;

    // aapt resource value: 0x7f0201ce
    public static int shipper_urgent_freight_selected = 0x7f0201ce;

    // aapt resource value: 0x7f0201cf
    public static int shipper_warehourse = 0x7f0201cf;

    // aapt resource value: 0x7f0201d0
    public static int sigle_line_background = 0x7f0201d0;

    // aapt resource value: 0x7f0201d1
    public static int sigle_line_normal = 0x7f0201d1;

    // aapt resource value: 0x7f0201d2
    public static int sigle_line_select = 0x7f0201d2;

    // aapt resource value: 0x7f0201d3
    public static int sign_up_head = 0x7f0201d3;

    // aapt resource value: 0x7f0201d4
    public static int spinner_normal = 0x7f0201d4;

    // aapt resource value: 0x7f0201d5
    public static int spinner_select = 0x7f0201d5;

    // aapt resource value: 0x7f0201d6
    public static int spinner_selector = 0x7f0201d6;

    // aapt resource value: 0x7f0201d8
    public static int start_waybill = 0x7f0201d8;

    // aapt resource value: 0x7f0201d9
    public static int start_waybill_selected = 0x7f0201d9;

    // aapt resource value: 0x7f0201da
    public static int system_notifaction_bar = 0x7f0201da;

    // aapt resource value: 0x7f0201db
    public static int system_notifaction_expansion = 0x7f0201db;

    // aapt resource value: 0x7f0201dc
    public static int system_notifaction_left_arrow_selector = 0x7f0201dc;

    // aapt resource value: 0x7f0201dd
    public static int system_notifaction_list_item_background = 0x7f0201dd;

    // aapt resource value: 0x7f0201de
    public static int system_notifaction_refresh_normal = 0x7f0201de;

    // aapt resource value: 0x7f0201df
    public static int system_notifaction_refresh_select = 0x7f0201df;

    // aapt resource value: 0x7f0201e0
    public static int system_notifaction_refresh_selector = 0x7f0201e0;

    // aapt resource value: 0x7f0201e1
    public static int system_notifaction_right_arrow_selector = 0x7f0201e1;

    // aapt resource value: 0x7f0201e2
    public static int system_notifcation_letf_arrow_normal = 0x7f0201e2;

    // aapt resource value: 0x7f0201e3
    public static int system_notifcation_letf_arrow_select = 0x7f0201e3;

    // aapt resource value: 0x7f0201e4
    public static int system_notifcation_right_arrow_normal = 0x7f0201e4;

    // aapt resource value: 0x7f0201e5
    public static int system_notifcation_right_arrow_select = 0x7f0201e5;

    // aapt resource value: 0x7f0201e6
    public static int tab_change_route = 0x7f0201e6;

    // aapt resource value: 0x7f0201e7
    public static int tab_change_route_selected = 0x7f0201e7;

    // aapt resource value: 0x7f0201ea
    public static int tab_nearby_freight = 0x7f0201ea;

    // aapt resource value: 0x7f0201eb
    public static int tab_nearby_freight_selected = 0x7f0201eb;

    // aapt resource value: 0x7f0201ec
    public static int tab_nearby_truck_selected = 0x7f0201ec;

    // aapt resource value: 0x7f0201ed
    public static int tab_nearby_trucks = 0x7f0201ed;

    // aapt resource value: 0x7f0201ee
    public static int tab_publish_freight = 0x7f0201ee;

    // aapt resource value: 0x7f0201ef
    public static int tab_publish_freight_selected = 0x7f0201ef;

    // aapt resource value: 0x7f0201f0
    public static int tab_record = 0x7f0201f0;

    // aapt resource value: 0x7f0201f1
    public static int tab_record_selected = 0x7f0201f1;

    // aapt resource value: 0x7f0201f4
    public static int tab_setting = 0x7f0201f4;

    // aapt resource value: 0x7f0201f5
    public static int tab_setting_selected = 0x7f0201f5;

    // aapt resource value: 0x7f0201f6
    public static int tab_trade_exchange = 0x7f0201f6;

    // aapt resource value: 0x7f0201f7
    public static int tab_trade_exchange_selected = 0x7f0201f7;

    // aapt resource value: 0x7f0201f9
    public static int text_field = 0x7f0201f9;

    // aapt resource value: 0x7f0201fa
    public static int text_verify_code = 0x7f0201fa;

    // aapt resource value: 0x7f0201fb
    public static int title = 0x7f0201fb;

    // aapt resource value: 0x7f0201fc
    public static int title_background = 0x7f0201fc;

    // aapt resource value: 0x7f0201fd
    public static int title_camera = 0x7f0201fd;

    // aapt resource value: 0x7f0201fe
    public static int track_info_bg = 0x7f0201fe;

    // aapt resource value: 0x7f0201ff
    public static int truck_host_default_photo = 0x7f0201ff;

    // aapt resource value: 0x7f020200
    public static int trunk = 0x7f020200;

    // aapt resource value: 0x7f020201
    public static int trunk_offline = 0x7f020201;

    // aapt resource value: 0x7f020202
    public static int upload_pic = 0x7f020202;

    // aapt resource value: 0x7f020203
    public static int upload_video = 0x7f020203;

    // aapt resource value: 0x7f020204
    public static int urgent_freight_publish = 0x7f020204;

    // aapt resource value: 0x7f020205
    public static int urgent_freight_publish_selected = 0x7f020205;

    // aapt resource value: 0x7f020206
    public static int waybill_video_play = 0x7f020206;

    // aapt resource value: 0x7f020207
    public static int wheel_bg = 0x7f020207;

    // aapt resource value: 0x7f020208
    public static int wheel_val = 0x7f020208;

    // aapt resource value: 0x7f020209
    public static int xingche = 0x7f020209;

    // aapt resource value: 0x7f02020a
    public static int yaoqianshu_about = 0x7f02020a;

    // aapt resource value: 0x7f02020b
    public static int yaoqianshu_sign_up_head = 0x7f02020b;

    // aapt resource value: 0x7f02020c
    public static int yuan_gou_normal = 0x7f02020c;

    // aapt resource value: 0x7f02020d
    public static int yuan_gou_select = 0x7f02020d;
}
