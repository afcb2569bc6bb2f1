/*
 * Holds 129 layout ids as public static int fields whose values rise down the list from 2130903041
 * to 2130903206, though not always in steps of one. The fields are not final, so they are not
 * compile-time constants. Each read returns whatever the field holds at run time, and any code may
 * reassign a field for every later reader in the same class loader. None of them can be a switch
 * case label. Because the values skip in places, an id is never safely computed from a
 * neighbouring field's value.
 */
package com.ralrotix.kongchepei;

/**
 * 提供对res/layout下的所有资源的ids的访问
 */
public final class LayoutRes
{
    /**
     * First and lowest id in the table; every later field holds a larger value, ending at
     * 2130903206 for wdg_select_city_province_item.
     */
    public static int abs__action_bar_home = 2130903041;

    public static int abs__action_bar_tab = 2130903042;

    public static int abs__action_bar_tab_bar_view = 2130903043;

    public static int abs__action_bar_title_item = 2130903044;

    public static int abs__action_menu_item_layout = 2130903045;

    public static int abs__action_menu_layout = 2130903046;

    public static int abs__action_mode_bar = 2130903047;

    public static int abs__action_mode_close_item = 2130903048;

    public static int abs__activity_chooser_view = 2130903049;

    public static int abs__activity_chooser_view_list_item = 2130903050;

    public static int abs__dialog_title_holo = 2130903051;

    public static int abs__list_menu_item_checkbox = 2130903052;

    public static int abs__list_menu_item_icon = 2130903053;

    public static int abs__list_menu_item_layout = 2130903054;

    public static int abs__list_menu_item_radio = 2130903055;

    public static int abs__popup_menu_item_layout = 2130903056;

    public static int abs__screen_action_bar = 2130903057;

    public static int abs__screen_action_bar_overlay = 2130903058;

    public static int abs__screen_simple = 2130903059;

    public static int abs__screen_simple_overlay_action_mode = 2130903060;

    public static int abs__search_dropdown_item_icons_2line = 2130903061;

    public static int abs__search_view = 2130903062;

    public static int abs__simple_dropdown_hint = 2130903063;

    public static int act_fragment_tabs_pager = 2130903064;

    public static int act_geodb_create = 2130903065;

    public static int act_signup = 2130903066;

    public static int activity_listview = 2130903067;

    public static int activity_swipe_listview = 2130903068;

    public static int alert_dialog = 2130903069;

    public static int alipay = 2130903070;

    public static int alipay_title = 2130903071;

    /**
     * Jumps by two from alipay_title's 2130903071 to 2130903073, so adding one to a neighbour's id
     * does not give this field's value; read each field by name.
     */
    public static int b_class_lost_insurance_info = 2130903073;

    public static int bill_guaratee_plan = 2130903074;

    public static int buy_insurance = 2130903075;

    public static int buy_insurance_class_b = 2130903076;

    /**
     * call_police and call_police_for_insurance are distinct ids, 2130903077 and 2130903078; a
     * shared name prefix gives no shared value.
     */
    public static int call_police = 2130903077;

    public static int call_police_for_insurance = 2130903078;

    public static int carrier_info_input = 2130903079;

    public static int check_lisence = 2130903080;

    public static int claims_for_crown_user = 2130903081;

    public static int complain = 2130903082;

    public static int complain_message = 2130903083;

    public static int confirm_bill_list = 2130903084;

    public static int confirm_freight_detail = 2130903085;

    public static int contact_history_detail = 2130903086;

    public static int contact_history_detail_item = 2130903087;

    public static int contact_history_list = 2130903088;

    public static int contact_history_lite_item = 2130903089;

    public static int contact_time_detail_item = 2130903090;

    public static int cpic_city_line = 2130903091;

    public static int cpic_transactor_info = 2130903092;

    public static int dialog_alert = 2130903093;

    /**
     * Steps from dialog_alert's 2130903093 to 2130903122, a gap of 29 and the widest between
     * neighbouring fields in this table.
     */
    public static int driver_bill_brief_row = 2130903122;

    /**
     * The suffixed variants follow driver_bill_brief_row at 2130903123 to 2130903125, but each is
     * its own id with no link to the base row's number.
     */
    public static int driver_bill_brief_row_buy_insurance = 2130903123;

    public static int driver_bill_brief_row_ex = 2130903124;

    public static int driver_bill_brief_row_has_insurance = 2130903125;

    public static int driver_fullfilled_bill_brief_row = 2130903126;

    public static int driver_id_retype = 2130903127;

    public static int driver_info_input = 2130903128;

    public static int driver_info_input_ex = 2130903129;

    /**
     * Another skip of two: driver_info_input_ex above is 2130903129 and this field is 2130903131.
     * The same happens at frag_listview, where 2130903134 is followed by 2130903136.
     */
    public static int frag_expandablelist_map_view = 2130903131;

    public static int frag_expandablelistview = 2130903132;

    public static int frag_groupview = 2130903133;

    public static int frag_list_map_view = 2130903134;

    public static int frag_listview = 2130903136;

    public static int freight_credit_score = 2130903137;

    public static int freight_detail = 2130903138;

    public static int freight_popup = 2130903139;

    /**
     * Rises by six from freight_popup's 2130903139, another place where neighbouring fields are
     * not one apart.
     */
    public static int imageupload = 2130903145;

    public static int insurance_buy = 2130903146;

    public static int insurance_managerment = 2130903147;

    public static int kcp_loading_dialog = 2130903148;

    public static int kcp_progressbar = 2130903149;

    public static int logisticgroup_about = 2130903150;

    public static int logisticgroup_detail = 2130903151;

    public static int logisticgroup_promise = 2130903152;

    public static int map = 2130903153;

    public static int map_show_freight = 2130903154;

    public static int map_show_truck = 2130903155;

    public static int mapview_item = 2130903156;

    public static int mapview_item_shipper_info = 2130903157;

    public static int my_moneytree_detail = 2130903158;

    public static int offline_truck_map_layout = 2130903159;

    public static int pay_apk = 2130903160;

    public static int pay_history_lite_item = 2130903161;

    public static int pay_webview = 2130903162;

    /**
     * paycenter and paycenter_ex hold 2130903163 and 2130903164. The _ex pairs here, as with
     * paylist_item and driver_info_input, each keep their own value, so swapping one for the other
     * picks a different layout id.
     */
    public static int paycenter = 2130903163;

    public static int paycenter_ex = 2130903164;

    public static int paylist_header = 2130903165;

    public static int paylist_item = 2130903166;

    public static int paylist_item_ex = 2130903167;

    public static int paylist_tail = 2130903168;

    public static int popup_menu_item = 2130903169;

    public static int popup_window_layout = 2130903170;

    public static int pull_to_loading_footer = 2130903171;

    public static int pull_to_refresh_header = 2130903172;

    public static int referencer_number_input = 2130903173;

    public static int referencer_number_rule = 2130903174;

    public static int register_agreement = 2130903175;

    public static int round_corner_linearlayout = 2130903176;

    public static int round_corner_linearlayout_divider_line = 2130903177;

    public static int round_corner_linearlayout_page = 2130903178;

    public static int row_label = 2130903179;

    public static int row_label_image = 2130903180;

    public static int row_label_plate = 2130903181;

    public static int row_label_rightarrow = 2130903182;

    public static int row_label_spinner = 2130903183;

    public static int row_label_textedit = 2130903184;

    public static int score_detail = 2130903185;

    public static int self_change_lu = 2130903186;

    public static int self_change_lu_scroll = 2130903187;

    /**
     * These lower-case names are separate from the capitalised StyleRes fields such as
     * Widget_Sherlock_DropDownItem_Spinner. Each is reached through its own class, so similar
     * names never clash.
     */
    public static int sherlock_spinner_dropdown_item = 2130903188;

    public static int sherlock_spinner_item = 2130903189;

    public static int shipper_detail_page = 2130903190;

    public static int soft_about = 2130903191;

    public static int spin_item = 2130903192;

    public static int system_notifaction = 2130903193;

    public static int system_notifaction_setting_item = 2130903194;

    public static int tab = 2130903195;

    public static int thumb_view = 2130903196;

    public static int time_loc_info = 2130903197;

    public static int topbar_layout = 2130903198;

    public static int track_map = 2130903199;

    /**
     * Skips one value again, stepping from track_map's 2130903199 to 2130903201.
     */
    public static int truck_map_layout = 2130903201;

    public static int truck_spinner_item = 2130903202;

    public static int video_view = 2130903203;

    public static int waybill_media_item = 2130903204;

    public static int wdg_select_city = 2130903205;

    /**
     * Last and highest id. The rising order down the list holds only by where each field is
     * placed, since Java imposes no ordering on field values.
     */
    public static int wdg_select_city_province_item = 2130903206;
}
