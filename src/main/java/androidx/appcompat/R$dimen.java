/*
 * Holds integer identifier constants for dimension entries, one public static final int per name,
 * with no methods, no changing state and no logic linking the fields. Other code reads a field by
 * name and passes the number on wherever a dimension identifier is expected; this class never
 * looks the numbers up itself. Because each field is a compile-time constant, javac copies its
 * value into every class that reads it, so those readers keep the old number until they are
 * recompiled.
 */
package androidx.appcompat;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one, but an instance
 * holds nothing since every member is static. Reading any of these fields does not load or
 * initialize this class, because constant variables are resolved at compile time.
 */
public final class R$dimen
{
    /**
     * This first run goes from 2131165185 to 2131165262, rising by exactly one per field in the
     * order written: 78 fields for 78 numbers. The order follows the names alphabetically, not any
     * size or layout relation, so being adjacent says nothing about the values the identifiers
     * label.
     */
    public static final int abc_action_bar_content_inset_material = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    /**
     * The capital letters in this name do not change its place: by plain character order it sorts
     * after abc_cascading_menus_min_smallest_width and before abc_control_corner_material, and it
     * takes 2131165208 in sequence.
     */
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    public static final int abc_switch_padding = 2131165244;
    public static final int abc_text_size_body_1_material = 2131165245;
    public static final int abc_text_size_body_2_material = 2131165246;
    public static final int abc_text_size_button_material = 2131165247;
    public static final int abc_text_size_caption_material = 2131165248;
    public static final int abc_text_size_display_1_material = 2131165249;
    public static final int abc_text_size_display_2_material = 2131165250;
    public static final int abc_text_size_display_3_material = 2131165251;
    public static final int abc_text_size_display_4_material = 2131165252;
    public static final int abc_text_size_headline_material = 2131165253;
    public static final int abc_text_size_large_material = 2131165254;
    public static final int abc_text_size_medium_material = 2131165255;
    public static final int abc_text_size_menu_header_material = 2131165256;
    public static final int abc_text_size_menu_material = 2131165257;
    public static final int abc_text_size_small_material = 2131165258;
    public static final int abc_text_size_subhead_material = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165260;
    public static final int abc_text_size_title_material = 2131165261;
    public static final int abc_text_size_title_material_toolbar = 2131165262;
    /**
     * A new run starts here at 2131165290, which is 28 above the previous field's 2131165262. Code
     * must therefore never derive one identifier from another by adding an offset; each identifier
     * has to be read from its own field.
     */
    public static final int compat_button_inset_horizontal_material = 2131165290;
    public static final int compat_button_inset_vertical_material = 2131165291;
    public static final int compat_button_padding_horizontal_material = 2131165292;
    public static final int compat_button_padding_vertical_material = 2131165293;
    public static final int compat_control_corner_material = 2131165294;
    public static final int compat_notification_large_icon_max_height = 2131165295;
    public static final int compat_notification_large_icon_max_width = 2131165296;
    /**
     * A two-field run, 2131165344 and 2131165345. Like every value in this class it is unique, so
     * an identifier can be mapped back to exactly one field name by equality.
     */
    public static final int disabled_alpha_material_dark = 2131165344;
    public static final int disabled_alpha_material_light = 2131165345;
    /**
     * Seven consecutive values, 2131165416 through 2131165422, again in alphabetical order within
     * the run.
     */
    public static final int highlight_alpha_material_colored = 2131165416;
    public static final int highlight_alpha_material_dark = 2131165417;
    public static final int highlight_alpha_material_light = 2131165418;
    public static final int hint_alpha_material_dark = 2131165419;
    public static final int hint_alpha_material_light = 2131165420;
    public static final int hint_pressed_alpha_material_dark = 2131165421;
    public static final int hint_pressed_alpha_material_light = 2131165422;
    /**
     * Fifteen consecutive values, 2131165602 to 2131165616. These notification_ names are separate
     * from the compat_notification pair above, which sits at 2131165295 and 2131165296.
     */
    public static final int notification_action_icon_size = 2131165602;
    public static final int notification_action_text_size = 2131165603;
    public static final int notification_big_circle_margin = 2131165604;
    public static final int notification_content_margin_start = 2131165605;
    public static final int notification_large_icon_height = 2131165606;
    public static final int notification_large_icon_width = 2131165607;
    public static final int notification_main_column_padding_top = 2131165608;
    public static final int notification_media_narrow_margin = 2131165609;
    public static final int notification_right_icon_size = 2131165610;
    public static final int notification_right_side_padding_top = 2131165611;
    public static final int notification_small_icon_background_padding = 2131165612;
    public static final int notification_small_icon_size_as_large = 2131165613;
    public static final int notification_subtext_size = 2131165614;
    public static final int notification_top_pad = 2131165615;
    public static final int notification_top_pad_large_text = 2131165616;
    /**
     * The final run of eight, 2131165697 to 2131165704, holds the largest number in the class.
     * Every dimension identifier here therefore falls between 2131165185 and 2131165704, below
     * every drawable identifier in R$drawable, whose numbers start at 2131230733.
     */
    public static final int tooltip_corner_radius = 2131165697;
    public static final int tooltip_horizontal_padding = 2131165698;
    public static final int tooltip_margin = 2131165699;
    public static final int tooltip_precise_anchor_extra_offset = 2131165700;
    public static final int tooltip_precise_anchor_threshold = 2131165701;
    public static final int tooltip_vertical_padding = 2131165702;
    public static final int tooltip_y_offset_non_touch = 2131165703;
    public static final int tooltip_y_offset_touch = 2131165704;
}
