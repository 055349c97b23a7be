/*
 * Maps string names to fixed int identifiers in the same form as the drawable table. All but two
 * fields are constants set in their declarations and inlined into callers by the compiler.
 * mr_controller_collapse_group and mr_controller_expand_group are blank finals filled in by the
 * static block at the end. Their values are therefore read from this class at run time, after it
 * is initialised.
 */
package app.res;

public final class StringIds {
    /**
     * The abc_ strings run without gaps from 2131820544 to 2131820582: 39 fields, each one above
     * the previous.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int abc_toolbar_collapse_description = 2131820582;
    /**
     * After 303 unused values, the mr_ strings start at 2131820886 and run through 2131820909, 24
     * values in all, with the two static-block fields taking 2131820896 and 2131820898.
     */
    public static final int mr_button_content_description = 2131820886;
    public static final int mr_cast_button_connected = 2131820887;
    public static final int mr_cast_button_connecting = 2131820888;
    public static final int mr_cast_button_disconnected = 2131820889;
    public static final int mr_cast_dialog_title_view_placeholder = 2131820890;
    public static final int mr_chooser_searching = 2131820891;
    public static final int mr_chooser_title = 2131820892;
    public static final int mr_controller_album_art = 2131820893;
    public static final int mr_controller_casting_screen = 2131820894;
    public static final int mr_controller_close_description = 2131820895;
    /**
     * A blank final, not a constant expression, so it cannot be a switch case label, is looked up
     * at run time, and must be assigned exactly once by the static block.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131820897;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131820899;
    public static final int mr_controller_no_media_selected = 2131820900;
    public static final int mr_controller_pause = 2131820901;
    public static final int mr_controller_play = 2131820902;
    public static final int mr_controller_stop = 2131820903;
    public static final int mr_controller_stop_casting = 2131820904;
    public static final int mr_controller_volume_slider = 2131820905;
    public static final int mr_dialog_device_header = 2131820906;
    public static final int mr_dialog_route_header = 2131820907;
    public static final int mr_system_route_name = 2131820908;
    public static final int mr_user_route_category_name = 2131820909;
    /**
     * These last two fields, at 2131821089 and 2131821172, each stand apart from the mr_ run and
     * from each other.
     */
    public static final int search_menu_title = 2131821089;
    public static final int status_bar_notification_info_overflow = 2131821172;

    static {
        // Runs once when StringIds is first initialised. The values 2131820896 and 2131820898 fall
        // between 2131820895, 2131820897 and 2131820899 on the neighbouring constants, keeping the
        // mr_ run consecutive.
        mr_controller_collapse_group = 2131820896;
        mr_controller_expand_group = 2131820898;
    }
}
