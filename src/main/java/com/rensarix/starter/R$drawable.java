/*
 * Holds the integer resource ids for the app's drawable resources as compile-time constants, so
 * code can refer to an image by field name instead of by number. Each value follows the Android
 * resource id layout: the top byte 0x7f is the package id, the next byte 0x08 is the resource type
 * shared by every field here, and the low 16 bits are the entry index within that type. The fields
 * carry no state and need no call order; callers only read them. Across the 521 fields the entry
 * index climbs by one per field, from 0x000d to 0x0215.
 */
package com.rensarix.starter;

/**
 * Declared final and holding only static constants, so it is not subclassed and callers just read
 * its fields. Every field is a static final int set from a literal, so javac copies the value into
 * each class that reads it; a changed id takes effect in a reader only after that reader is
 * recompiled.
 */
public final class R$drawable {
  /**
   * Worked example of the id layout: 0x7f08000d splits into package 0x7f, type 0x08 and entry
   * 0x000d, which is 13 and the lowest entry index among these fields.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000d;

  /**
   * Runtime lookups hand this id to the platform's resource table, so the number must match the
   * table packaged with the app; an id edited by hand would point the field at whatever drawable
   * holds that entry, or at none, and the failure would surface only when the lookup runs.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08000e;

  public static final int abc_btn_borderless_material = 0x7f08000f;

  /**
   * The plain and _anim variants sit on adjacent entries 0x0010 and 0x0011; a shared name prefix
   * does not make two resources share an id.
   */
  public static final int abc_btn_check_material = 0x7f080010;

  public static final int abc_btn_check_material_anim = 0x7f080011;

  /**
   * Digits such as _000 and _015 belong to the resource name and pass unchanged into the field
   * name; the id, entry 0x0012, has no arithmetic link to those digits.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_colored_material = 0x7f080014;

  public static final int abc_btn_default_mtrl_shape = 0x7f080015;

  public static final int abc_btn_radio_material = 0x7f080016;

  public static final int abc_btn_radio_material_anim = 0x7f080017;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080018;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080019;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001b;

  public static final int abc_cab_background_internal_bg = 0x7f08001c;

  public static final int abc_cab_background_top_material = 0x7f08001d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001e;

  public static final int abc_control_background_material = 0x7f08001f;

  /**
   * Position check for the sequence: 0x0020 is 32, minus the first entry 13 gives 19, and this is
   * the field at index 19 counted from zero from the top of the class.
   */
  public static final int abc_dialog_material_background = 0x7f080020;

  public static final int abc_edit_text_material = 0x7f080021;

  public static final int abc_ic_ab_back_material = 0x7f080022;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080023;

  public static final int abc_ic_clear_material = 0x7f080024;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_go_search_api_material = 0x7f080026;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080027;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_menu_overflow_material = 0x7f080029;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002c;

  public static final int abc_ic_search_api_material = 0x7f08002d;

  public static final int abc_ic_star_black_16dp = 0x7f08002e;

  public static final int abc_ic_star_black_36dp = 0x7f08002f;

  public static final int abc_ic_star_black_48dp = 0x7f080030;

  public static final int abc_ic_star_half_black_16dp = 0x7f080031;

  public static final int abc_ic_star_half_black_36dp = 0x7f080032;

  public static final int abc_ic_star_half_black_48dp = 0x7f080033;

  public static final int abc_ic_voice_search_api_material = 0x7f080034;

  public static final int abc_item_background_holo_dark = 0x7f080035;

  public static final int abc_item_background_holo_light = 0x7f080036;

  /**
   * Another position check: entry 0x0037 is 55, and 55 minus 13 is 42, matching this field's place
   * in the list, so no entry is skipped between the first field and here.
   */
  public static final int abc_list_divider_material = 0x7f080037;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080038;

  public static final int abc_list_focused_holo = 0x7f080039;

  public static final int abc_list_longpressed_holo = 0x7f08003a;

  public static final int abc_list_pressed_holo_dark = 0x7f08003b;

  public static final int abc_list_pressed_holo_light = 0x7f08003c;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003d;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003e;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003f;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080040;

  public static final int abc_list_selector_holo_dark = 0x7f080041;

  public static final int abc_list_selector_holo_light = 0x7f080042;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080043;

  public static final int abc_popup_background_mtrl_mult = 0x7f080044;

  public static final int abc_ratingbar_indicator_material = 0x7f080045;

  public static final int abc_ratingbar_material = 0x7f080046;

  public static final int abc_ratingbar_small_material = 0x7f080047;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080048;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080049;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004a;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004b;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004c;

  public static final int abc_seekbar_thumb_material = 0x7f08004d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004e;

  public static final int abc_seekbar_track_material = 0x7f08004f;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080050;

  public static final int abc_spinner_textfield_background_material = 0x7f080051;

  public static final int abc_switch_thumb_material = 0x7f080052;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080053;

  public static final int abc_tab_indicator_material = 0x7f080054;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080055;

  public static final int abc_text_cursor_material = 0x7f080056;

  /**
   * The _dark and _light variants of each handle get neighbouring entries, 0x0057 and 0x0058 here,
   * so picking a theme variant means choosing between two separate fields, not adjusting one id.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080057;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080058;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080059;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005a;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005b;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005c;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005d;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005e;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005f;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080060;

  public static final int abc_textfield_search_material = 0x7f080061;

  /**
   * Entry 0x0062 is 98, 85 steps past the first entry, and this field is the 85th after it.
   */
  public static final int abc_vector_test = 0x7f080062;

  /**
   * Field names mirror resource names exactly as they stand; renaming only this field would leave
   * Java readers and layout references to the resource name out of step.
   */
  public static final int account_input_undline = 0x7f080063;

  public static final int alerter_alert_button_background = 0x7f080064;

  public static final int alerter_ic_face = 0x7f080065;

  public static final int alerter_ic_notifications = 0x7f080066;

  public static final int avd_hide_password = 0x7f080067;

  public static final int avd_show_password = 0x7f080068;

  /**
   * Entry 0x0069 is 105; short names such as this one still get their own id in the same single
   * sequence as the longer names.
   */
  public static final int bg = 0x7f080069;

  public static final int bg_button = 0x7f08006a;

  public static final int bg_white_radius_6 = 0x7f08006b;

  public static final int btn_checkbox_checked_mtrl = 0x7f08006c;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006d;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08006e;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006f;

  public static final int btn_radio_off_mtrl = 0x7f080070;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080071;

  public static final int btn_radio_on_mtrl = 0x7f080072;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080073;

  public static final int ct_account_brand_logo = 0x7f080074;

  public static final int custom_calculator_item = 0x7f080075;

  public static final int custom_menu_btn_logout = 0x7f080076;

  public static final int custom_menu_item_ripple = 0x7f080077;

  public static final int custom_menu_item_ripple_background = 0x7f080078;

  public static final int custom_tab_chart = 0x7f080079;

  public static final int custom_tab_scroll_view = 0x7f08007a;

  public static final int custom_tab_view = 0x7f08007b;

  public static final int customized_checkbox_selector = 0x7f08007c;

  public static final int customized_toggle_button_checked = 0x7f08007d;

  public static final int customized_toggle_button_uncheck = 0x7f08007e;

  /**
   * Entry 0x007f, which is 127; the entry index is unsigned 16-bit, so passing 0x7f in the low
   * byte carries nothing into the type byte.
   */
  public static final int demo = 0x7f08007f;

  public static final int design_bottom_navigation_item_background = 0x7f080080;

  public static final int design_fab_background = 0x7f080081;

  public static final int design_ic_visibility = 0x7f080082;

  public static final int design_ic_visibility_off = 0x7f080083;

  public static final int design_password_eye = 0x7f080084;

  public static final int design_snackbar_background = 0x7f080085;

  public static final int dialog_loading = 0x7f080086;

  public static final int drawable_alt_background = 0x7f080087;

  public static final int drawable_automatic_list_background = 0x7f080088;

  public static final int drawable_automatic_list_item_background = 0x7f080089;

  public static final int drawable_automatic_state = 0x7f08008a;

  public static final int drawable_automatic_state_inactive = 0x7f08008b;

  public static final int drawable_bank_home_navigation = 0x7f08008c;

  public static final int drawable_budget_text_background = 0x7f08008d;

  public static final int drawable_button_selector = 0x7f08008e;

  public static final int drawable_calculator_item_background = 0x7f08008f;

  public static final int drawable_calculator_item_background_orange = 0x7f080090;

  public static final int drawable_calculator_item_background_orange_selected = 0x7f080091;

  public static final int drawable_calculator_item_background_selected = 0x7f080092;

  public static final int drawable_calendar_chart_background = 0x7f080093;

  public static final int drawable_calendar_chart_list_item_background = 0x7f080094;

  public static final int drawable_calendar_time_picker_round_background = 0x7f080095;

  public static final int drawable_calender_enable = 0x7f080096;

  public static final int drawable_calender_unenable = 0x7f080097;

  /**
   * The four chart ids run 0x0098, 0x0099, 0x009a, 0x009b while the names go 0, 1, 2, 4, so the
   * number in a name cannot be turned into an id by adding to the chart_0 id; each must be read
   * from its own field.
   */
  public static final int drawable_chart_0_background = 0x7f080098;

  public static final int drawable_chart_1_background = 0x7f080099;

  public static final int drawable_chart_2_background = 0x7f08009a;

  public static final int drawable_chart_4_background = 0x7f08009b;

  public static final int drawable_chart_budget_background = 0x7f08009c;

  public static final int drawable_chart_date_background = 0x7f08009d;

  public static final int drawable_chart_line = 0x7f08009e;

  public static final int drawable_chart_member_background = 0x7f08009f;

  public static final int drawable_circle_corner = 0x7f0800a0;

  public static final int drawable_circle_tag = 0x7f0800a1;

  /**
   * Levels 0 to 3 occupy consecutive entries 0x00a2 to 0x00a5, but that adjacency holds only for
   * this set of resources; any added or removed drawable whose entry comes before them moves all
   * four, so code that computes an id as level0 plus n depends on that staying true.
   */
  public static final int drawable_circle_tag_level0 = 0x7f0800a2;

  public static final int drawable_circle_tag_level1 = 0x7f0800a3;

  public static final int drawable_circle_tag_level2 = 0x7f0800a4;

  public static final int drawable_circle_tag_level3 = 0x7f0800a5;

  public static final int drawable_delete_btn_background = 0x7f0800a6;

  public static final int drawable_dialog_danger_btn_cancel = 0x7f0800a7;

  public static final int drawable_dialog_danger_btn_ok = 0x7f0800a8;

  public static final int drawable_equal_button_selector = 0x7f0800a9;

  public static final int drawable_expand_member_background = 0x7f0800aa;

  public static final int drawable_expand_member_list_item_background = 0x7f0800ab;

  public static final int drawable_expand_member_list_item_unselected_background = 0x7f0800ac;

  public static final int drawable_fell_editor = 0x7f0800ad;

  public static final int drawable_gray_tint_background = 0x7f0800ae;

  public static final int drawable_gray_tint_round_background = 0x7f0800af;

  public static final int drawable_home_tan_indicator = 0x7f0800b0;

  public static final int drawable_input_round_background = 0x7f0800b1;

  public static final int drawable_label_icon_list_item_background = 0x7f0800b2;

  public static final int drawable_label_icon_list_item_background_selected = 0x7f0800b3;

  public static final int drawable_label_input_button_background = 0x7f0800b4;

  public static final int drawable_label_list_item_background = 0x7f0800b5;

  public static final int drawable_line_chart_layer_background = 0x7f0800b6;

  /**
   * Entry 0x00b7 is 183, and 183 minus 13 is 170, this field's index from the top.
   */
  public static final int drawable_load_spinner = 0x7f0800b7;

  public static final int drawable_login_btn_background = 0x7f0800b8;

  public static final int drawable_map_info = 0x7f0800b9;

  public static final int drawable_member_button_background = 0x7f0800ba;

  public static final int drawable_member_button_background_selected = 0x7f0800bb;

  public static final int drawable_member_list_item_background = 0x7f0800bc;

  public static final int drawable_member_list_item_round_background = 0x7f0800bd;

  public static final int drawable_member_list_item_small_round_background = 0x7f0800be;

  public static final int drawable_member_list_item_small_round_background_alpha = 0x7f0800bf;

  public static final int drawable_pie_list_item_background = 0x7f0800c0;

  public static final int drawable_process = 0x7f0800c1;

  public static final int drawable_process_background = 0x7f0800c2;

  public static final int drawable_processbar_background = 0x7f0800c3;

  public static final int drawable_processbar_color = 0x7f0800c4;

  /**
   * The double underscore is part of the resource name and must be kept as is when the field is
   * referenced.
   */
  public static final int drawable_progressbar__small_background = 0x7f0800c5;

  public static final int drawable_progressbar_background = 0x7f0800c6;

  public static final int drawable_progressbar_curve_large = 0x7f0800c7;

  public static final int drawable_progressbar_curve_medium = 0x7f0800c8;

  public static final int drawable_progressbar_curve_small_green = 0x7f0800c9;

  public static final int drawable_progressbar_curve_small_light_red = 0x7f0800ca;

  public static final int drawable_progressbar_curve_small_medium_red = 0x7f0800cb;

  public static final int drawable_progressbar_curve_small_red = 0x7f0800cc;

  public static final int drawable_ring_detail_list_background = 0x7f0800cd;

  public static final int drawable_ring_detail_list_background_real = 0x7f0800ce;

  public static final int drawable_round_gray_border = 0x7f0800cf;

  public static final int drawable_search_background = 0x7f0800d0;

  public static final int drawable_search_tool = 0x7f0800d1;

  public static final int drawable_setting_item_background = 0x7f0800d2;

  /**
   * Entry 0x00d3 is 211: 198 steps past the first entry, matching this field's place.
   */
  public static final int drawable_tool_seletor = 0x7f0800d3;

  /**
   * The drawable_ run ends above, and entries carry on from 0x00d4 without a gap; the name prefix
   * has no effect on where the numbering starts.
   */
  public static final int group_adapter_empty_view_image = 0x7f0800d4;

  /**
   * Entry 0x00d5 is 213; the ic_ fields that follow keep counting from here.
   */
  public static final int ic_add_dark = 0x7f0800d5;

  public static final int ic_alert_notify = 0x7f0800d6;

  public static final int ic_arrow_down = 0x7f0800d7;

  public static final int ic_arrow_down_dark = 0x7f0800d8;

  public static final int ic_arrow_right_detail = 0x7f0800d9;

  public static final int ic_arrow_up = 0x7f0800da;

  public static final int ic_arrow_up_dark = 0x7f0800db;

  public static final int ic_assets_asset = 0x7f0800dc;

  public static final int ic_assets_credit = 0x7f0800dd;

  public static final int ic_back_dark = 0x7f0800de;

  public static final int ic_c_m = 0x7f0800df;

  public static final int ic_calculator_delete = 0x7f0800e0;

  public static final int ic_calendar_chart = 0x7f0800e1;

  public static final int ic_calender_left = 0x7f0800e2;

  public static final int ic_calender_right = 0x7f0800e3;

  public static final int ic_calender_right_unenable = 0x7f0800e4;

  public static final int ic_camera_selected = 0x7f0800e5;

  public static final int ic_close_dark = 0x7f0800e6;

  public static final int ic_close_square = 0x7f0800e7;

  public static final int ic_csv_rule_arrow = 0x7f0800e8;

  public static final int ic_decrease = 0x7f0800e9;

  /**
   * Entry 0x00ea is 234, 221 steps after the first field.
   */
  public static final int ic_delete = 0x7f0800ea;

  public static final int ic_dialog_close = 0x7f0800eb;

  public static final int ic_dialog_default = 0x7f0800ec;

  public static final int ic_edit = 0x7f0800ed;

  public static final int ic_empty_data = 0x7f0800ee;

  public static final int ic_empty_failed = 0x7f0800ef;

  public static final int ic_empty_network_timeout = 0x7f0800f0;

  public static final int ic_empty_network_unreachable = 0x7f0800f1;

  public static final int ic_eye = 0x7f0800f2;

  public static final int ic_eye_selected = 0x7f0800f3;

  public static final int ic_face_id = 0x7f0800f4;

  public static final int ic_fingerprint = 0x7f0800f5;

  public static final int ic_hud_error = 0x7f0800f6;

  public static final int ic_hud_info = 0x7f0800f7;

  public static final int ic_hud_success = 0x7f0800f8;

  public static final int ic_increase = 0x7f0800f9;

  public static final int ic_issue = 0x7f0800fa;

  public static final int ic_keyboard_calendar = 0x7f0800fb;

  public static final int ic_keyboard_location = 0x7f0800fc;

  public static final int ic_keyboard_number = 0x7f0800fd;

  public static final int ic_keyboard_photo = 0x7f0800fe;

  public static final int ic_keyboard_robot = 0x7f0800ff;

  public static final int ic_keyboard_text = 0x7f080100;

  public static final int ic_label_selected = 0x7f080101;

  /**
   * Entry 0x0102 is 258; the index has now passed 0xff, and the increase spills into the second
   * byte of the 16-bit entry field while the 0x08 type byte stays fixed.
   */
  public static final int ic_launch_logo = 0x7f080102;

  /**
   * The launcher background and foreground ids are separate adjacent entries, 0x0103 and 0x0104;
   * any code that combines the two layers must read both fields.
   */
  public static final int ic_launcher_background = 0x7f080103;

  public static final int ic_launcher_foreground = 0x7f080104;

  public static final int ic_line_chart = 0x7f080105;

  public static final int ic_lock_bottom = 0x7f080106;

  public static final int ic_lock_top = 0x7f080107;

  public static final int ic_login_email = 0x7f080108;

  public static final int ic_login_phone = 0x7f080109;

  public static final int ic_map_pin = 0x7f08010a;

  public static final int ic_member_selected = 0x7f08010b;

  public static final int ic_member_unselected = 0x7f08010c;

  public static final int ic_menu_camera = 0x7f08010d;

  public static final int ic_menu_gallery = 0x7f08010e;

  public static final int ic_menu_manage = 0x7f08010f;

  public static final int ic_menu_send = 0x7f080110;

  public static final int ic_menu_share = 0x7f080111;

  public static final int ic_method_draw_image = 0x7f080112;

  /**
   * Entry 0x0113 is 275; the mtrl-named ic_ fields sit among the other ic_ entries, not in a block
   * of their own.
   */
  public static final int ic_mtrl_checked_circle = 0x7f080113;

  public static final int ic_mtrl_chip_checked_black = 0x7f080114;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080115;

  public static final int ic_mtrl_chip_close_circle = 0x7f080116;

  public static final int ic_ok = 0x7f080117;

  public static final int ic_people = 0x7f080118;

  public static final int ic_photo_placeholder = 0x7f080119;

  public static final int ic_refresh_logo = 0x7f08011a;

  public static final int ic_ruler = 0x7f08011b;

  public static final int ic_ruler_line = 0x7f08011c;

  public static final int ic_save = 0x7f08011d;

  public static final int ic_search = 0x7f08011e;

  public static final int ic_search_gray = 0x7f08011f;

  public static final int ic_setting = 0x7f080120;

  public static final int ic_share = 0x7f080121;

  public static final int ic_side_menu = 0x7f080122;

  public static final int ic_tab_add = 0x7f080123;

  public static final int ic_tab_bag = 0x7f080124;

  public static final int ic_tab_bag_selected = 0x7f080125;

  public static final int ic_tab_statistic = 0x7f080126;

  public static final int ic_tab_statistic_selected = 0x7f080127;

  public static final int ic_tag_category = 0x7f080128;

  /**
   * Off and on states sit on adjacent entries 0x0129 and 0x012a; a toggle that swaps images
   * chooses between these two fields.
   */
  public static final int ic_toggle_off = 0x7f080129;

  public static final int ic_toggle_on = 0x7f08012a;

  public static final int ic_touch_id = 0x7f08012b;

  public static final int ic_trangle_down = 0x7f08012c;

  public static final int ic_trangle_down_green = 0x7f08012d;

  public static final int ic_trangle_down_red = 0x7f08012e;

  public static final int ic_trangle_up_green = 0x7f08012f;

  public static final int ic_trangle_up_red = 0x7f080130;

  public static final int ic_transfer = 0x7f080131;

  public static final int ic_upload = 0x7f080132;

  public static final int icon_arrow_spinner = 0x7f080133;

  public static final int icon_bank_add = 0x7f080134;

  public static final int icon_bank_add_un = 0x7f080135;

  public static final int icon_bank_bag = 0x7f080136;

  /**
   * Entry 0x0137 is 311, and 311 minus 13 is 298, this field's index.
   */
  public static final int icon_bank_bag_un = 0x7f080137;

  public static final int icon_bank_cal = 0x7f080138;

  public static final int icon_bank_chart_un = 0x7f080139;

  public static final int icon_bank_delete = 0x7f08013a;

  public static final int icon_bank_file = 0x7f08013b;

  public static final int icon_bank_image = 0x7f08013c;

  public static final int icon_bank_menu = 0x7f08013d;

  public static final int icon_bank_setting = 0x7f08013e;

  public static final int icon_bank_share = 0x7f08013f;

  public static final int icon_bank_upload = 0x7f080140;

  public static final int icon_bank_user = 0x7f080141;

  public static final int icon_calander = 0x7f080142;

  public static final int icon_calculate_delete = 0x7f080143;

  public static final int icon_camera = 0x7f080144;

  public static final int icon_indicate_red = 0x7f080145;

  public static final int icon_location = 0x7f080146;

  public static final int icon_map = 0x7f080147;

  public static final int icon_map_mark = 0x7f080148;

  public static final int icon_money = 0x7f080149;

  public static final int icon_nav_back_dark = 0x7f08014a;

  public static final int icon_nav_back_light = 0x7f08014b;

  public static final int icon_nav_close = 0x7f08014c;

  public static final int icon_paychal = 0x7f08014d;

  public static final int icon_paypay = 0x7f08014e;

  public static final int icon_tab_bag = 0x7f08014f;

  public static final int icon_tab_statistic = 0x7f080150;

  /**
   * This id, 0x7f080151, differs from ic_toggle_off at 0x7f080129 although both names end in
   * toggle_off; each name gets its own entry, and the two ids are never interchangeable.
   */
  public static final int icon_toggle_off = 0x7f080151;

  public static final int icon_wechart = 0x7f080152;

  public static final int layout_refresh_header = 0x7f080153;

  /**
   * Entry 0x0154 is 340; this id is distinct from ssdk_loading and umcsdk_load_complete_w further
   * down, whatever their names share.
   */
  public static final int loading = 0x7f080154;

  public static final int material_ic_calendar_black_24dp = 0x7f080155;

  public static final int material_ic_clear_black_24dp = 0x7f080156;

  public static final int material_ic_edit_black_24dp = 0x7f080157;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080158;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080159;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08015a;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08015b;

  public static final int mobcommon_authorize_bottom_left_round_btn = 0x7f08015c;

  public static final int mobcommon_authorize_bottom_right_round_btn = 0x7f08015d;

  public static final int mobcommon_authorize_dialog_bg = 0x7f08015e;

  public static final int mtrl_dialog_background = 0x7f08015f;

  public static final int mtrl_dropdown_arrow = 0x7f080160;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080161;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080162;

  public static final int mtrl_ic_cancel = 0x7f080163;

  public static final int mtrl_ic_error = 0x7f080164;

  public static final int mtrl_popupmenu_background = 0x7f080165;

  public static final int mtrl_popupmenu_background_dark = 0x7f080166;

  public static final int mtrl_tabs_default_indicator = 0x7f080167;

  /**
   * Entry 0x0168 is 360, 347 steps past the first field.
   */
  public static final int navigation_empty_icon = 0x7f080168;

  public static final int notification_action_background = 0x7f080169;

  public static final int notification_bg = 0x7f08016a;

  public static final int notification_bg_low = 0x7f08016b;

  public static final int notification_bg_low_normal = 0x7f08016c;

  public static final int notification_bg_low_pressed = 0x7f08016d;

  public static final int notification_bg_normal = 0x7f08016e;

  public static final int notification_bg_normal_pressed = 0x7f08016f;

  public static final int notification_icon_background = 0x7f080170;

  public static final int notification_template_icon_bg = 0x7f080171;

  public static final int notification_template_icon_low_bg = 0x7f080172;

  public static final int notification_tile_bg = 0x7f080173;

  public static final int notify_panel_notification_icon_bg = 0x7f080174;

  /**
   * Entry 0x0175 is 373; the sec_verify_ group that starts here follows straight on from the
   * notification entries.
   */
  public static final int sec_verify_background = 0x7f080175;

  public static final int sec_verify_common_progress_dialog_bg = 0x7f080176;

  public static final int sec_verify_dialog_background = 0x7f080177;

  public static final int sec_verify_ic_popup_dialog_close = 0x7f080178;

  public static final int sec_verify_oauth_cursor = 0x7f080179;

  public static final int sec_verify_page_one_key_login_close = 0x7f08017a;

  public static final int sec_verify_page_one_key_login_logo = 0x7f08017b;

  public static final int sec_verify_popup_dialog_bg = 0x7f08017c;

  public static final int sec_verify_shape_rectangle = 0x7f08017d;

  public static final int selector_chart_eye = 0x7f08017e;

  public static final int selector_pickerview_btn = 0x7f08017f;

  public static final int selector_setting = 0x7f080180;

  public static final int side_nav_bar = 0x7f080181;

  /**
   * Entry 0x0182 is 386; the smssdk_ names keep their prefix in the field name exactly as in the
   * resource name.
   */
  public static final int smssdk_arrow_right = 0x7f080182;

  public static final int smssdk_authorize_bottom_left_round_btn = 0x7f080183;

  public static final int smssdk_authorize_bottom_right_round_btn = 0x7f080184;

  public static final int smssdk_authorize_dialog_bg = 0x7f080185;

  public static final int smssdk_authorize_dialog_checkbox_bg_selector = 0x7f080186;

  public static final int smssdk_authorize_dot = 0x7f080187;

  public static final int smssdk_back_arrow = 0x7f080188;

  public static final int smssdk_back_arrow2 = 0x7f080189;

  public static final int smssdk_back_arrow_bitmap = 0x7f08018a;

  public static final int smssdk_btn_disenable = 0x7f08018b;

  public static final int smssdk_btn_enable = 0x7f08018c;

  public static final int smssdk_btn_line_bg = 0x7f08018d;

  public static final int smssdk_checkbox_bg_checked = 0x7f08018e;

  public static final int smssdk_checkbox_bg_uncheck = 0x7f08018f;

  public static final int smssdk_cl_divider = 0x7f080190;

  public static final int smssdk_clear_search = 0x7f080191;

  public static final int smssdk_conners_edittext_bg = 0x7f080192;

  public static final int smssdk_corners_bg = 0x7f080193;

  public static final int smssdk_corners_bg_nor = 0x7f080194;

  public static final int smssdk_corners_bg_pre = 0x7f080195;

  public static final int smssdk_country_bg_selector = 0x7f080196;

  public static final int smssdk_country_group_scroll_down = 0x7f080197;

  public static final int smssdk_country_group_scroll_up = 0x7f080198;

  public static final int smssdk_cp_default_avatar = 0x7f080199;

  public static final int smssdk_default_avatar = 0x7f08019a;

  /**
   * Entry 0x019b is 411, and 411 minus 13 is 398, matching this field's position, so the count has
   * stayed one per field.
   */
  public static final int smssdk_dialog_back = 0x7f08019b;

  public static final int smssdk_dialog_bg = 0x7f08019c;

  public static final int smssdk_dialog_btn_back = 0x7f08019d;

  public static final int smssdk_dialog_btn_nor = 0x7f08019e;

  public static final int smssdk_dialog_btn_pre = 0x7f08019f;

  public static final int smssdk_edittext_bg_selector = 0x7f0801a0;

  public static final int smssdk_ic_popup_dialog_close = 0x7f0801a1;

  public static final int smssdk_input_bg_focus = 0x7f0801a2;

  public static final int smssdk_input_bg_normal = 0x7f0801a3;

  public static final int smssdk_input_bg_special_focus = 0x7f0801a4;

  public static final int smssdk_input_bg_special_normal = 0x7f0801a5;

  public static final int smssdk_nav_back = 0x7f0801a6;

  public static final int smssdk_phone = 0x7f0801a7;

  public static final int smssdk_popup_dialog_bg = 0x7f0801a8;

  public static final int smssdk_search = 0x7f0801a9;

  public static final int smssdk_search_icon = 0x7f0801aa;

  /**
   * Entry 0x01ab is 427.
   */
  public static final int splash_background = 0x7f0801ab;

  public static final int ssdk_auth_title_back = 0x7f0801ac;

  public static final int ssdk_back_arr = 0x7f0801ad;

  public static final int ssdk_checkboxed = 0x7f0801ae;

  public static final int ssdk_country_back_arrow = 0x7f0801af;

  public static final int ssdk_country_cl_divider = 0x7f0801b0;

  public static final int ssdk_country_clear_search = 0x7f0801b1;

  public static final int ssdk_country_search_icon = 0x7f0801b2;

  public static final int ssdk_country_sharesdk_icon = 0x7f0801b3;

  public static final int ssdk_exception_icon = 0x7f0801b4;

  public static final int ssdk_identify_icon = 0x7f0801b5;

  public static final int ssdk_input_bg_focus = 0x7f0801b6;

  public static final int ssdk_left_back = 0x7f0801b7;

  public static final int ssdk_load_dot_white = 0x7f0801b8;

  public static final int ssdk_loading = 0x7f0801b9;

  /**
   * Entry 0x01ba is 442.
   */
  public static final int ssdk_logo = 0x7f0801ba;

  public static final int ssdk_mobile_logo = 0x7f0801bb;

  public static final int ssdk_oks_classic_accountkit = 0x7f0801bc;

  public static final int ssdk_oks_classic_alipay = 0x7f0801bd;

  public static final int ssdk_oks_classic_alipaymoments = 0x7f0801be;

  public static final int ssdk_oks_classic_bluetooth = 0x7f0801bf;

  public static final int ssdk_oks_classic_check_checked = 0x7f0801c0;

  public static final int ssdk_oks_classic_check_default = 0x7f0801c1;

  public static final int ssdk_oks_classic_cmcc = 0x7f0801c2;

  public static final int ssdk_oks_classic_dingding = 0x7f0801c3;

  public static final int ssdk_oks_classic_douban = 0x7f0801c4;

  public static final int ssdk_oks_classic_douyin = 0x7f0801c5;

  public static final int ssdk_oks_classic_dropbox = 0x7f0801c6;

  public static final int ssdk_oks_classic_email = 0x7f0801c7;

  public static final int ssdk_oks_classic_evernote = 0x7f0801c8;

  public static final int ssdk_oks_classic_facebook = 0x7f0801c9;

  public static final int ssdk_oks_classic_facebookmessenger = 0x7f0801ca;

  public static final int ssdk_oks_classic_flickr = 0x7f0801cb;

  public static final int ssdk_oks_classic_foursquare = 0x7f0801cc;

  public static final int ssdk_oks_classic_googleplus = 0x7f0801cd;

  public static final int ssdk_oks_classic_hwaccount = 0x7f0801ce;

  public static final int ssdk_oks_classic_instagram = 0x7f0801cf;

  public static final int ssdk_oks_classic_instapaper = 0x7f0801d0;

  public static final int ssdk_oks_classic_kaixin = 0x7f0801d1;

  public static final int ssdk_oks_classic_kakaostory = 0x7f0801d2;

  public static final int ssdk_oks_classic_kakaotalk = 0x7f0801d3;

  public static final int ssdk_oks_classic_kuaishou = 0x7f0801d4;

  public static final int ssdk_oks_classic_laiwang = 0x7f0801d5;

  public static final int ssdk_oks_classic_laiwangmoments = 0x7f0801d6;

  public static final int ssdk_oks_classic_line = 0x7f0801d7;

  public static final int ssdk_oks_classic_linkedin = 0x7f0801d8;

  public static final int ssdk_oks_classic_littleredbook = 0x7f0801d9;

  public static final int ssdk_oks_classic_meipai = 0x7f0801da;

  public static final int ssdk_oks_classic_mingdao = 0x7f0801db;

  public static final int ssdk_oks_classic_oasis = 0x7f0801dc;

  public static final int ssdk_oks_classic_pinterest = 0x7f0801dd;

  public static final int ssdk_oks_classic_platform_cell_back = 0x7f0801de;

  /**
   * Both platfrom-spelt fields and the platform one above are separate resources with ids 0x01de,
   * 0x01df and 0x01e0; each spelling names its own resource.
   */
  public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f0801df;

  public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f0801e0;

  public static final int ssdk_oks_classic_pocket = 0x7f0801e1;

  public static final int ssdk_oks_classic_progressbar = 0x7f0801e2;

  public static final int ssdk_oks_classic_qq = 0x7f0801e3;

  public static final int ssdk_oks_classic_qzone = 0x7f0801e4;

  public static final int ssdk_oks_classic_reddit = 0x7f0801e5;

  public static final int ssdk_oks_classic_renren = 0x7f0801e6;

  public static final int ssdk_oks_classic_shortmessage = 0x7f0801e7;

  public static final int ssdk_oks_classic_sinaweibo = 0x7f0801e8;

  public static final int ssdk_oks_classic_snapchat = 0x7f0801e9;

  public static final int ssdk_oks_classic_telecom = 0x7f0801ea;

  public static final int ssdk_oks_classic_telegram = 0x7f0801eb;

  public static final int ssdk_oks_classic_tencentweibo = 0x7f0801ec;

  public static final int ssdk_oks_classic_tiktok = 0x7f0801ed;

  public static final int ssdk_oks_classic_tumblr = 0x7f0801ee;

  public static final int ssdk_oks_classic_twitter = 0x7f0801ef;

  public static final int ssdk_oks_classic_vkontakte = 0x7f0801f0;

  public static final int ssdk_oks_classic_watermelonvideo = 0x7f0801f1;

  public static final int ssdk_oks_classic_wechat = 0x7f0801f2;

  public static final int ssdk_oks_classic_wechatfavorite = 0x7f0801f3;

  public static final int ssdk_oks_classic_wechatmoments = 0x7f0801f4;

  public static final int ssdk_oks_classic_wework = 0x7f0801f5;

  public static final int ssdk_oks_classic_whatsapp = 0x7f0801f6;

  public static final int ssdk_oks_classic_xmaccount = 0x7f0801f7;

  public static final int ssdk_oks_classic_yinxiang = 0x7f0801f8;

  public static final int ssdk_oks_classic_yixin = 0x7f0801f9;

  public static final int ssdk_oks_classic_yixinmoments = 0x7f0801fa;

  public static final int ssdk_oks_classic_youdao = 0x7f0801fb;

  public static final int ssdk_oks_classic_youtube = 0x7f0801fc;

  public static final int ssdk_oks_ptr_ptr = 0x7f0801fd;

  public static final int ssdk_title_div = 0x7f0801fe;

  /**
   * Entry 0x01ff is 511, the last value before the index reaches 0x0200; the increase carries
   * within the 16-bit entry field and leaves package and type bytes unchanged.
   */
  public static final int ssdk_weibo_common_shadow_top = 0x7f0801ff;

  /**
   * Entry 0x0200 is 512, one above the previous field, which confirms the carry into the next hex
   * digit causes no jump.
   */
  public static final int ssdk_weibo_empty_failed = 0x7f080200;

  public static final int test_custom_background = 0x7f080201;

  public static final int tooltip_frame_dark = 0x7f080202;

  public static final int tooltip_frame_light = 0x7f080203;

  /**
   * Entry 0x0204 is 516; the umcsdk_ group that starts here runs through the end of the class.
   */
  public static final int umcsdk_check_image = 0x7f080204;

  public static final int umcsdk_exception_bg = 0x7f080205;

  public static final int umcsdk_exception_icon = 0x7f080206;

  public static final int umcsdk_get_smscode_btn_bg = 0x7f080207;

  public static final int umcsdk_load_complete_w = 0x7f080208;

  public static final int umcsdk_load_dot_white = 0x7f080209;

  public static final int umcsdk_login_btn_bg = 0x7f08020a;

  public static final int umcsdk_login_btn_normal = 0x7f08020b;

  public static final int umcsdk_login_btn_press = 0x7f08020c;

  public static final int umcsdk_login_btn_unable = 0x7f08020d;

  public static final int umcsdk_mobile_logo = 0x7f08020e;

  public static final int umcsdk_return_bg = 0x7f08020f;

  public static final int umcsdk_shape_input = 0x7f080210;

  public static final int umcsdk_sms_normal = 0x7f080211;

  public static final int umcsdk_sms_press = 0x7f080212;

  public static final int umcsdk_sms_unable = 0x7f080213;

  public static final int umcsdk_toast_bg = 0x7f080214;

  /**
   * Entry 0x0215 is 533, the highest here: 533 minus 13 gives 520 steps, and 520 plus one gives
   * the 521 fields in the class.
   */
  public static final int umcsdk_uncheck_image = 0x7f080215;
}
