/*
 * Holds 117 named int constants and nothing else. The class declares no methods, no instance state
 * and no static initialiser logic, so every value is fixed when the class is compiled. The values
 * rise strictly in declaration order, in six runs of consecutive numbers separated by jumps, and
 * no two fields share a value. Code that uses them reads the fields statically; this class does no
 * lookup or checking of its own.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries no state because every field is static.
 */
public final class Dimen {
   
/**
 * Each field carries this annotation so the PMD rule on unnecessary casts stays silent. The (int)
 * cast leaves the value as it is, since a hexadecimal literal up to 0x7fffffff is already an int.
 * A cast of a literal is still a constant expression, so every field remains a compile-time
 * constant. javac copies its value into any class that reads it, so editing a number here takes
 * effect in those classes only after they are recompiled too.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_content_inset_material = (int) 0x7f070294;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_content_inset_with_nav = (int) 0x7f070295;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_default_height_material = (int) 0x7f070296;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_default_padding_end_material = (int) 0x7f070297;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_default_padding_start_material = (int) 0x7f070298;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_elevation_material = (int) 0x7f070299;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_icon_vertical_padding_material = (int) 0x7f07029a;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_overflow_padding_end_material = (int) 0x7f07029b;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_overflow_padding_start_material = (int) 0x7f07029c;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_stacked_max_height = (int) 0x7f07029d;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_stacked_tab_max_width = (int) 0x7f07029e;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_subtitle_bottom_margin_material = (int) 0x7f07029f;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_subtitle_top_margin_material = (int) 0x7f0702a0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_button_min_height_material = (int) 0x7f0702a1;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_button_min_width_material = (int) 0x7f0702a2;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_button_min_width_overflow_material = (int) 0x7f0702a3;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_alert_dialog_button_bar_height = (int) 0x7f0702a4;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_alert_dialog_button_dimen = (int) 0x7f0702a5;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_button_inset_horizontal_material = (int) 0x7f0702a6;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_button_inset_vertical_material = (int) 0x7f0702a7;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_button_padding_horizontal_material = (int) 0x7f0702a8;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_button_padding_vertical_material = (int) 0x7f0702a9;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_cascading_menus_min_smallest_width = (int) 0x7f0702aa;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_config_prefDialogWidth = (int) 0x7f0702ab;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_control_corner_material = (int) 0x7f0702ac;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_control_inset_material = (int) 0x7f0702ad;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_control_padding_material = (int) 0x7f0702ae;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_corner_radius_material = (int) 0x7f0702af;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_fixed_height_major = (int) 0x7f0702b0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_fixed_height_minor = (int) 0x7f0702b1;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_fixed_width_major = (int) 0x7f0702b2;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_fixed_width_minor = (int) 0x7f0702b3;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_list_padding_bottom_no_buttons = (int) 0x7f0702b4;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_list_padding_top_no_title = (int) 0x7f0702b5;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_min_width_major = (int) 0x7f0702b6;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_min_width_minor = (int) 0x7f0702b7;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_padding_material = (int) 0x7f0702b8;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_padding_top_material = (int) 0x7f0702b9;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_title_divider_material = (int) 0x7f0702ba;
    
/**
 * This constant and the next are distinct from disabled_alpha_material_dark and
 * disabled_alpha_material_light further down (for example 0x7f0702bb versus 0x7f070320), despite
 * the shared name endings. Changing one pair leaves the other untouched.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_disabled_alpha_material_dark = (int) 0x7f0702bb;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_disabled_alpha_material_light = (int) 0x7f0702bc;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dropdownitem_icon_width = (int) 0x7f0702bd;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dropdownitem_text_padding_left = (int) 0x7f0702be;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dropdownitem_text_padding_right = (int) 0x7f0702bf;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_edit_text_inset_bottom_material = (int) 0x7f0702c0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_edit_text_inset_horizontal_material = (int) 0x7f0702c1;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_edit_text_inset_top_material = (int) 0x7f0702c2;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_floating_window_z = (int) 0x7f0702c3;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_item_height_large_material = (int) 0x7f0702c4;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_item_height_material = (int) 0x7f0702c5;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_item_height_small_material = (int) 0x7f0702c6;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_item_padding_horizontal_material = (int) 0x7f0702c7;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_panel_menu_list_width = (int) 0x7f0702c8;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_progress_bar_height_material = (int) 0x7f0702c9;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_search_view_preferred_height = (int) 0x7f0702ca;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_search_view_preferred_width = (int) 0x7f0702cb;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_seekbar_track_background_height_material = (int) 0x7f0702cc;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_seekbar_track_progress_height_material = (int) 0x7f0702cd;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_select_dialog_padding_start_material = (int) 0x7f0702ce;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_switch_padding = (int) 0x7f0702cf;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_body_1_material = (int) 0x7f0702d0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_body_2_material = (int) 0x7f0702d1;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_button_material = (int) 0x7f0702d2;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_caption_material = (int) 0x7f0702d3;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_display_1_material = (int) 0x7f0702d4;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_display_2_material = (int) 0x7f0702d5;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_display_3_material = (int) 0x7f0702d6;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_display_4_material = (int) 0x7f0702d7;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_headline_material = (int) 0x7f0702d8;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_large_material = (int) 0x7f0702d9;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_medium_material = (int) 0x7f0702da;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_menu_header_material = (int) 0x7f0702db;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_menu_material = (int) 0x7f0702dc;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_small_material = (int) 0x7f0702dd;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_subhead_material = (int) 0x7f0702de;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_subtitle_material_toolbar = (int) 0x7f0702df;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_title_material = (int) 0x7f0702e0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_size_title_material_toolbar = (int) 0x7f0702e1;
    
/**
 * The second run starts after a jump, since no field here holds 0x7f0702e2 through 0x7f0702e9; the
 * values are unique but not dense. These seven constants run from 0x7f0702ea to 0x7f0702f0.
 * Because all fields are compile-time constants with distinct values, they can serve together as
 * case labels in one switch. Giving two fields the same number would make any switch that lists
 * both fail to compile.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_button_inset_horizontal_material = (int) 0x7f0702ea;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_button_inset_vertical_material = (int) 0x7f0702eb;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_button_padding_horizontal_material = (int) 0x7f0702ec;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_button_padding_vertical_material = (int) 0x7f0702ed;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_control_corner_material = (int) 0x7f0702ee;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_notification_large_icon_max_height = (int) 0x7f0702ef;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int compat_notification_large_icon_max_width = (int) 0x7f0702f0;
    
/**
 * The third run is just two values, 0x7f070320 and 0x7f070321, following a jump of 48 past
 * 0x7f0702f1 through 0x7f07031f.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int disabled_alpha_material_dark = (int) 0x7f070320;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int disabled_alpha_material_light = (int) 0x7f070321;
    
/**
 * The fourth run holds seven consecutive values, 0x7f070336 to 0x7f07033c. It starts after
 * 0x7f070322 through 0x7f070335 are skipped, a jump of 21 from the previous field.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int highlight_alpha_material_colored = (int) 0x7f070336;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int highlight_alpha_material_dark = (int) 0x7f070337;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int highlight_alpha_material_light = (int) 0x7f070338;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int hint_alpha_material_dark = (int) 0x7f070339;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int hint_alpha_material_light = (int) 0x7f07033a;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int hint_pressed_alpha_material_dark = (int) 0x7f07033b;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int hint_pressed_alpha_material_light = (int) 0x7f07033c;
    
/**
 * The fifth run holds fifteen consecutive values from 0x7f0703eb to 0x7f0703f9 (0x3f9 - 0x3eb = 14
 * steps). The jump before it, from 0x7f07033c, is 0xaf = 175, the widest in the class.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_action_icon_size = (int) 0x7f0703eb;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_action_text_size = (int) 0x7f0703ec;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_big_circle_margin = (int) 0x7f0703ed;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_content_margin_start = (int) 0x7f0703ee;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_large_icon_height = (int) 0x7f0703ef;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_large_icon_width = (int) 0x7f0703f0;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_main_column_padding_top = (int) 0x7f0703f1;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_media_narrow_margin = (int) 0x7f0703f2;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_right_icon_size = (int) 0x7f0703f3;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_right_side_padding_top = (int) 0x7f0703f4;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_small_icon_background_padding = (int) 0x7f0703f5;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_small_icon_size_as_large = (int) 0x7f0703f6;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_subtext_size = (int) 0x7f0703f7;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_top_pad = (int) 0x7f0703f8;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_top_pad_large_text = (int) 0x7f0703f9;
    
/**
 * The sixth and last run holds eight values from 0x7f070405 to 0x7f07040c, after a jump of 12 past
 * 0x7f0703fa through 0x7f070404.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_corner_radius = (int) 0x7f070405;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_horizontal_padding = (int) 0x7f070406;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_margin = (int) 0x7f070407;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_precise_anchor_extra_offset = (int) 0x7f070408;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_precise_anchor_threshold = (int) 0x7f070409;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_vertical_padding = (int) 0x7f07040a;
    
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_y_offset_non_touch = (int) 0x7f07040b;
    
/**
 * This is the highest value in the class, 0x7f07040c. Nothing here enforces ascending order or
 * uniqueness, so both hold only as long as edits preserve them. A field appended after this one
 * with a larger, unused number keeps both properties.
 */
@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_y_offset_touch = (int) 0x7f07040c;
}
