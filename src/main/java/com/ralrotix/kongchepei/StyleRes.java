/*
 * Holds 138 style and theme ids as public static int fields, ordered by name rather than by value,
 * with values between 2131099648 and 2131099785. Since the fields are not final, they are not
 * compile-time constants. Each read returns the field's current value, any code may reassign a
 * field for all later readers, and none can be a switch case label. Because declaration order and
 * numeric order differ, the next line down is no guide to the next id.
 */
package com.ralrotix.kongchepei;

/**
 * 提供对所有样式资源的ids的访问
 */
public final class StyleRes
{
    /**
     * Declared above AppBaseTheme and AppTheme yet larger than both, 2131099650 against 2131099648
     * and 2131099649, which shows the list follows names and not values.
     */
    public static int AlertDialog = 2131099650;

    /**
     * Holds the smallest value in the table, 2131099648.
     */
    public static int AppBaseTheme = 2131099648;

    public static int AppTheme = 2131099649;

    /**
     * The three CustomCheckboxTheme fields hold the consecutive values 2131099766, 2131099767 and
     * 2131099768. The digit suffix is part of each name, not an index to compute from.
     */
    public static int CustomCheckboxTheme = 2131099766;

    public static int CustomCheckboxTheme1 = 2131099767;

    public static int CustomCheckboxTheme2 = 2131099768;

    /**
     * Dialog is 2131099779, far from DialogWindowTitle_Sherlock on the next line at 2131099705,
     * even though the names share a prefix.
     */
    public static int Dialog = 2131099779;

    public static int DialogWindowTitle_Sherlock = 2131099705;

    public static int DialogWindowTitle_Sherlock_Light = 2131099706;

    public static int Layout = 2131099761;

    public static int Layout_JFStyle = 2131099762;

    /**
     * RoundLinearLayout is 2131099765, while TableLayout and TableRow below are 2131099763 and
     * 2131099764, so values run backwards across these lines.
     */
    public static int Layout_JFStyle_RoundLinearLayout = 2131099765;

    public static int Layout_JFStyle_TableLayout = 2131099763;

    public static int Layout_JFStyle_TableRow = 2131099764;

    /**
     * MyTextViewStyle at 2131099742 is declared above MyTextViewTheme at 2131099741, another case
     * of a larger value sitting higher in the list.
     */
    public static int MyTextViewStyle = 2131099742;

    public static int MyTextViewTheme = 2131099741;

    public static int Sherlock___TextAppearance_Small = 2131099725;

    /**
     * The triple underscore belongs to the name. Sherlock___Theme at 2131099729 and Theme_Sherlock
     * at 2131099733 are separate fields with different values.
     */
    public static int Sherlock___Theme = 2131099729;

    public static int Sherlock___Theme_DarkActionBar = 2131099731;

    public static int Sherlock___Theme_Dialog = 2131099732;

    public static int Sherlock___Theme_Light = 2131099730;

    public static int Sherlock___Widget_ActionBar = 2131099652;

    public static int Sherlock___Widget_ActionMode = 2131099673;

    public static int Sherlock___Widget_ActivityChooserView = 2131099681;

    public static int Sherlock___Widget_Holo_DropDownItem = 2131099692;

    public static int Sherlock___Widget_Holo_ListView = 2131099689;

    public static int Sherlock___Widget_Holo_Spinner = 2131099686;

    public static int Sherlock___Widget_SearchAutoCompleteTextView = 2131099702;

    public static int TextAppearance_Sherlock_DialogWindowTitle = 2131099723;

    public static int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131099724;

    public static int TextAppearance_Sherlock_Light_Small = 2131099727;

    public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131099718;

    public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131099720;

    public static int TextAppearance_Sherlock_Small = 2131099726;

    public static int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131099707;

    public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131099710;

    public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131099711;

    public static int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131099708;

    public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131099709;

    public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131099714;

    public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131099715;

    public static int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131099712;

    public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131099713;

    public static int TextAppearance_Sherlock_Widget_DropDownHint = 2131099728;

    public static int TextAppearance_Sherlock_Widget_DropDownItem = 2131099722;

    public static int TextAppearance_Sherlock_Widget_PopupMenu = 2131099716;

    public static int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131099717;

    public static int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131099719;

    public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131099721;

    public static int Theme_JFStyle = 2131099740;

    public static int Theme_Sherlock = 2131099733;

    public static int Theme_Sherlock_Dialog = 2131099738;

    public static int Theme_Sherlock_Light = 2131099734;

    public static int Theme_Sherlock_Light_DarkActionBar = 2131099735;

    public static int Theme_Sherlock_Light_Dialog = 2131099739;

    /**
     * Declared before Theme_Sherlock_NoActionBar but one larger, 2131099737 against 2131099736.
     */
    public static int Theme_Sherlock_Light_NoActionBar = 2131099737;

    public static int Theme_Sherlock_NoActionBar = 2131099736;

    /**
     * Holds 2131099780, one above Dialog's 2131099779, although the two fields are far apart in
     * the list.
     */
    public static int Theme_Transparent = 2131099780;

    public static int Widget = 2131099651;

    public static int Widget_JFStyle = 2131099743;

    public static int Widget_JFStyle_ActionBar = 2131099744;

    public static int Widget_JFStyle_EditText = 2131099758;

    public static int Widget_JFStyle_EditText_Multiline = 2131099760;

    public static int Widget_JFStyle_EditText_Right = 2131099759;

    public static int Widget_JFStyle_ImageView = 2131099757;

    public static int Widget_JFStyle_Row = 2131099751;

    public static int Widget_JFStyle_Row_ImageView = 2131099753;

    public static int Widget_JFStyle_Row_Spinner = 2131099754;

    public static int Widget_JFStyle_Row_TextLabel = 2131099752;

    public static int Widget_JFStyle_Shipment = 2131099755;

    public static int Widget_JFStyle_Shipment_BriefText = 2131099756;

    /**
     * TabItem at 2131099746 sits above TabItemText at 2131099745; name order puts the shorter name
     * first regardless of value.
     */
    public static int Widget_JFStyle_TabItem = 2131099746;

    public static int Widget_JFStyle_TabItemText = 2131099745;

    public static int Widget_JFStyle_TextLabel = 2131099747;

    public static int Widget_JFStyle_TextLabel_Left = 2131099748;

    /**
     * Java names are case-sensitive. Widget_JFStyle_TextLabel_left_blue, with its lower-case left,
     * and Widget_JFStyle_TextLabel_Left above are different fields with values 2131099749 and
     * 2131099748.
     */
    public static int Widget_JFStyle_TextLabel_left_blue = 2131099749;

    public static int Widget_JFStyle_TextLabel_left_lightdark = 2131099750;

    public static int Widget_Sherlock_ActionBar = 2131099653;

    public static int Widget_Sherlock_ActionBar_Solid = 2131099654;

    public static int Widget_Sherlock_ActionBar_TabBar = 2131099661;

    public static int Widget_Sherlock_ActionBar_TabText = 2131099664;

    public static int Widget_Sherlock_ActionBar_TabView = 2131099658;

    public static int Widget_Sherlock_ActionButton = 2131099667;

    public static int Widget_Sherlock_ActionButton_CloseMode = 2131099669;

    public static int Widget_Sherlock_ActionButton_Overflow = 2131099671;

    public static int Widget_Sherlock_ActionMode = 2131099674;

    public static int Widget_Sherlock_ActivityChooserView = 2131099682;

    public static int Widget_Sherlock_Button_Small = 2131099684;

    public static int Widget_Sherlock_DropDownItem_Spinner = 2131099693;

    public static int Widget_Sherlock_Light_ActionBar = 2131099655;

    public static int Widget_Sherlock_Light_ActionBar_Solid = 2131099656;

    public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131099657;

    public static int Widget_Sherlock_Light_ActionBar_TabBar = 2131099662;

    public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131099663;

    public static int Widget_Sherlock_Light_ActionBar_TabText = 2131099665;

    public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131099666;

    public static int Widget_Sherlock_Light_ActionBar_TabView = 2131099659;

    public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131099660;

    public static int Widget_Sherlock_Light_ActionButton = 2131099668;

    public static int Widget_Sherlock_Light_ActionButton_CloseMode = 2131099670;

    public static int Widget_Sherlock_Light_ActionButton_Overflow = 2131099672;

    public static int Widget_Sherlock_Light_ActionMode = 2131099675;

    public static int Widget_Sherlock_Light_ActionMode_Inverse = 2131099676;

    public static int Widget_Sherlock_Light_ActivityChooserView = 2131099683;

    public static int Widget_Sherlock_Light_Button_Small = 2131099685;

    public static int Widget_Sherlock_Light_DropDownItem_Spinner = 2131099694;

    public static int Widget_Sherlock_Light_ListPopupWindow = 2131099678;

    public static int Widget_Sherlock_Light_ListView_DropDown = 2131099691;

    public static int Widget_Sherlock_Light_PopupMenu = 2131099680;

    public static int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131099696;

    public static int Widget_Sherlock_Light_ProgressBar = 2131099698;

    public static int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131099700;

    public static int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131099704;

    public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131099688;

    public static int Widget_Sherlock_ListPopupWindow = 2131099677;

    public static int Widget_Sherlock_ListView_DropDown = 2131099690;

    public static int Widget_Sherlock_PopupMenu = 2131099679;

    public static int Widget_Sherlock_PopupWindow_ActionMode = 2131099695;

    public static int Widget_Sherlock_ProgressBar = 2131099697;

    public static int Widget_Sherlock_ProgressBar_Horizontal = 2131099699;

    public static int Widget_Sherlock_SearchAutoCompleteTextView = 2131099703;

    public static int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131099687;

    public static int Widget_Sherlock_TextView_SpinnerItem = 2131099701;

    /**
     * Lower-case names begin here, after every capitalised one. This field is 2131099784, and
     * no_nimation further down is 2131099785.
     */
    public static int activity_start_no_animation = 2131099784;

    /**
     * customSpinnerStyle at 2131099771 and truckSpinnerStyle at 2131099772 are consecutive values,
     * although they sit at opposite ends of the lower-case block.
     */
    public static int customSpinnerStyle = 2131099771;

    public static int detail_info_pic_time_style = 2131099783;

    public static int detail_info_textview_style = 2131099782;

    public static int detail_info_title_textview_style = 2131099781;

    public static int freight_detail_content_label_style = 2131099775;

    public static int freight_detail_content_textview_style = 2131099776;

    public static int item_content_textview_style = 2131099774;

    public static int item_title_textview_style = 2131099773;

    public static int line_textview_style = 2131099769;

    public static int line_textview_style_1 = 2131099770;

    /**
     * Holds the largest value in the table, 2131099785, though it is not the last field declared.
     */
    public static int no_nimation = 2131099785;

    public static int source_detail_content_textview_blue_style = 2131099778;

    public static int source_detail_content_textview_style = 2131099777;

    /**
     * Declared last but not the largest value, which again shows that position in the list says
     * nothing about numeric order.
     */
    public static int truckSpinnerStyle = 2131099772;
}
