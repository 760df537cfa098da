/*
 * Lists the app's drawable resource IDs as int constants in one final class. The class has no
 * methods and no state, and needs no call order. Callers pass a field by value to resource-loading
 * calls. Every ID has the high bytes 0x7f08 and differs only in its low 16 bits, the entry number.
 * Fields run in rising entry order from 0x07 to 0x140 in five unbroken runs: 0x07 to 0x5c, 0x7b to
 * 0x7e, 0x81 to 0x84, 0x102 to 0x10d, and 0x13f to 0x140. That makes 108 fields in all.
 */
package app.res;

/** @formatter:off */
public final class Drawable {
	
	/**
	 * Holds drawable resource IDs with type byte 0x08, where Dimen uses 0x07. A value from this
	 * class can therefore never equal one from Dimen. Example: 0x7f080007 splits into package
	 * 0x7f, type 0x08, entry 7. Entries 0 to 6 have no field here.
	 */
	@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ab_share_pack_mtrl_alpha = (int) 0x7f080007;
	/**
	 * As in Dimen, the (int) cast on an int literal is a no-op that PMD would flag. These are
	 * compile-time constants, inlined into callers at compile time, so callers must be rebuilt
	 * when a value changes.
	 */
	@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_action_bar_item_background_material = (int) 0x7f080008;
	/**
	 * Entry 0x09 = 9. Every ID here is below 0x80000000 and so positive. Comparing or sorting
	 * these IDs as signed ints therefore keeps their hexadecimal order.
	 */
	@SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_borderless_material = (int) 0x7f080009;
    /**
     * IDs rise by one in alphabetical name order. Inserting a drawable name earlier in the
     * alphabet renumbers every field after it, so this list must be regenerated as a whole.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_check_material = (int) 0x7f08000a;
    /**
     * Entry 0x0b = 11, right after abc_btn_check_material. A name that extends another by a suffix
     * sorts after it, so the _anim form takes the next ID.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_check_material_anim = (int) 0x7f08000b;
    /**
     * The _000 and _015 suffixes are only part of the names. The two IDs are consecutive (0x0c,
     * 0x0d) and are not 15 apart.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_check_to_on_mtrl_000 = (int) 0x7f08000c;
    /**
     * Entry 0x0d = 13. The low 16 bits give the entry directly: 0x7f08000d & 0xffff = 0x0d.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_check_to_on_mtrl_015 = (int) 0x7f08000d;
    /**
     * Entry 0x0e = 14. Shifting right by 16 and masking with 0xff gives the type: (0x7f08000e >>>
     * 16) & 0xff = 0x08.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_colored_material = (int) 0x7f08000e;
    /**
     * Entry 0x0f = 15, the last entry with one hex digit. The next field carries into 0x10, and
     * its ID is still exactly one higher.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_default_mtrl_shape = (int) 0x7f08000f;
    /**
     * Entry 0x10 = 16. The radio fields from here to 0x13 follow the same order as the check
     * fields at 0x0a to 0x0d: the base name, then _anim, then the two numbered names.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_radio_material = (int) 0x7f080010;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_radio_material_anim = (int) 0x7f080011;
    /**
     * Entry 0x12 = 18. As with the check drawables, _000 and _015 are only part of the names and
     * say nothing about the ID.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_radio_to_on_mtrl_000 = (int) 0x7f080012;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_radio_to_on_mtrl_015 = (int) 0x7f080013;
    /**
     * Likewise, the _00001 and _00012 suffixes sit on adjacent IDs 0x14 and 0x15. No offset can be
     * worked out from these suffixes.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_switch_to_on_mtrl_00001 = (int) 0x7f080014;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_btn_switch_to_on_mtrl_00012 = (int) 0x7f080015;
    /**
     * Entry 0x16 = 22. IDs keep rising by one through the three abc_cab names, up to 0x18.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_cab_background_internal_bg = (int) 0x7f080016;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_cab_background_top_material = (int) 0x7f080017;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_cab_background_top_mtrl_alpha = (int) 0x7f080018;
    /**
     * Entry 0x19 = 25, still inside the first run, which has no gap anywhere between 0x07 and
     * 0x5c.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_control_background_material = (int) 0x7f080019;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_dialog_material_background = (int) 0x7f08001a;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_edit_text_material = (int) 0x7f08001b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_ab_back_material = (int) 0x7f08001c;
    /**
     * Entry 0x1d = 29. A size token such as 24dp inside a name has no link to the ID value. Only
     * the name's sorted position sets the ID.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_arrow_drop_right_black_24dp = (int) 0x7f08001d;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_clear_material = (int) 0x7f08001e;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_commit_search_api_mtrl_alpha = (int) 0x7f08001f;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_go_search_api_material = (int) 0x7f080020;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_copy_mtrl_am_alpha = (int) 0x7f080021;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_cut_mtrl_alpha = (int) 0x7f080022;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_overflow_material = (int) 0x7f080023;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_paste_mtrl_am_alpha = (int) 0x7f080024;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_selectall_mtrl_alpha = (int) 0x7f080025;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_menu_share_mtrl_alpha = (int) 0x7f080026;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_search_api_material = (int) 0x7f080027;
    /**
     * Entries 0x28 to 0x2d hold the six star drawables. The 16dp, 36dp and 48dp endings sort as
     * text, and black sorts before half, so the full stars come before the half stars.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_black_16dp = (int) 0x7f080028;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_black_36dp = (int) 0x7f080029;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_black_48dp = (int) 0x7f08002a;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_half_black_16dp = (int) 0x7f08002b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_half_black_36dp = (int) 0x7f08002c;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_star_half_black_48dp = (int) 0x7f08002d;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ic_voice_search_api_material = (int) 0x7f08002e;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_item_background_holo_dark = (int) 0x7f08002f;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_item_background_holo_light = (int) 0x7f080030;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_divider_material = (int) 0x7f080031;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_divider_mtrl_alpha = (int) 0x7f080032;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_focused_holo = (int) 0x7f080033;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_longpressed_holo = (int) 0x7f080034;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_pressed_holo_dark = (int) 0x7f080035;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_pressed_holo_light = (int) 0x7f080036;
    /**
     * Entry 0x37 = 55. A long name like this one changes nothing; the ID still comes only from the
     * name's position in sorted order.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_background_transition_holo_dark = (int) 0x7f080037;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_background_transition_holo_light = (int) 0x7f080038;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_disabled_holo_dark = (int) 0x7f080039;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_disabled_holo_light = (int) 0x7f08003a;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_holo_dark = (int) 0x7f08003b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_list_selector_holo_light = (int) 0x7f08003c;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_menu_hardkey_panel_mtrl_mult = (int) 0x7f08003d;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_popup_background_mtrl_mult = (int) 0x7f08003e;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ratingbar_indicator_material = (int) 0x7f08003f;
    /**
     * Entry 0x40 = 64. Because this run has no gaps, the field count up to here is 64 - 7 + 1 =
     * 58.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ratingbar_material = (int) 0x7f080040;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_ratingbar_small_material = (int) 0x7f080041;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_scrubber_control_off_mtrl_alpha = (int) 0x7f080042;
    /**
     * Entries 0x43 and 0x44 carry the _000 and _005 names. As elsewhere, the two IDs are adjacent,
     * not 5 apart.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = (int) 0x7f080043;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = (int) 0x7f080044;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_scrubber_primary_mtrl_alpha = (int) 0x7f080045;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_scrubber_track_mtrl_alpha = (int) 0x7f080046;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_seekbar_thumb_material = (int) 0x7f080047;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_seekbar_tick_mark_material = (int) 0x7f080048;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_seekbar_track_material = (int) 0x7f080049;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_spinner_mtrl_am_alpha = (int) 0x7f08004a;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_spinner_textfield_background_material = (int) 0x7f08004b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_switch_thumb_material = (int) 0x7f08004c;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_switch_track_mtrl_alpha = (int) 0x7f08004d;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_tab_indicator_material = (int) 0x7f08004e;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_tab_indicator_mtrl_alpha = (int) 0x7f08004f;
    /**
     * Entry 0x50 = 80. The six text_select_handle fields follow at 0x51 to 0x56, ordered left,
     * middle, right, with dark before light each time.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_cursor_material = (int) 0x7f080050;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_left_mtrl_dark = (int) 0x7f080051;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_left_mtrl_light = (int) 0x7f080052;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_middle_mtrl_dark = (int) 0x7f080053;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_middle_mtrl_light = (int) 0x7f080054;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_right_mtrl_dark = (int) 0x7f080055;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_text_select_handle_right_mtrl_light = (int) 0x7f080056;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_textfield_activated_mtrl_alpha = (int) 0x7f080057;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_textfield_default_mtrl_alpha = (int) 0x7f080058;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_textfield_search_activated_mtrl_alpha = (int) 0x7f080059;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_textfield_search_default_mtrl_alpha = (int) 0x7f08005a;
    /**
     * Entry 0x5b = 91, second to last in the first run. That run holds 0x5c - 0x07 + 1 = 86
     * fields.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_textfield_search_material = (int) 0x7f08005b;
    /**
     * After this entry, 0x5c, the next field is entry 0x7b. That is 0x1f = 31 apart, so 30 IDs are
     * skipped.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int abc_vector_test = (int) 0x7f08005c;
    /**
     * First field of a four-field run, from 0x7b = 123 to 0x7e = 126. Its ID is 0x7f08007b, and
     * the type byte is still 0x08.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_checkbox_checked_mtrl = (int) 0x7f08007b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = (int) 0x7f08007c;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_checkbox_unchecked_mtrl = (int) 0x7f08007d;
    /**
     * Entry 0x7e = 126, the last of the checkbox run. The radio run that follows starts at 0x81 =
     * 129.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = (int) 0x7f08007e;
    /**
     * Entries 0x7f and 0x80 between the checkbox and radio drawables have no field here.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_radio_off_mtrl = (int) 0x7f080081;
    /**
     * Entry 0x82 = 130. The radio run from 0x81 to 0x84 repeats the checkbox run's four-name
     * pattern: a state, a transition animation, the other state, and the reverse animation.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_radio_off_to_on_mtrl_animation = (int) 0x7f080082;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_radio_on_mtrl = (int) 0x7f080083;
    /**
     * Entry 0x84 = 132. It ends the radio run and is the last field whose entry fits in one byte.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int btn_radio_on_to_off_mtrl_animation = (int) 0x7f080084;
    /**
     * Gap from entry 0x84 to 0x102. That is 0x7e = 126 apart, so 125 IDs are skipped. Subtracting
     * IDs does not count the fields between them.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_action_background = (int) 0x7f080102;
    /**
     * Entry 0x103 = 259. From 0x100 up an entry needs two bytes, but it still fits in the low 16
     * bits, so the ID form is unchanged: 0x7f080103.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg = (int) 0x7f080103;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg_low = (int) 0x7f080104;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg_low_normal = (int) 0x7f080105;
    /**
     * Entries 0x104 to 0x106 hold the three notification_bg_low names. The bare notification_bg at
     * 0x103 sorts before them because it is a prefix of each.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg_low_pressed = (int) 0x7f080106;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg_normal = (int) 0x7f080107;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_bg_normal_pressed = (int) 0x7f080108;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_icon_background = (int) 0x7f080109;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_template_icon_bg = (int) 0x7f08010a;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_template_icon_low_bg = (int) 0x7f08010b;
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notification_tile_bg = (int) 0x7f08010c;
    /**
     * Entry 0x10d = 269. It ends a twelve-field run that began at 0x102 = 258.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int notify_panel_notification_icon_bg = (int) 0x7f08010d;
    /**
     * Gap from entry 0x10d to 0x13f. That is 0x32 = 50 apart, so 49 IDs are skipped.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_frame_dark = (int) 0x7f08013f;
    /**
     * Last and highest entry in this class: 0x140 = 320.
     */
    @SuppressWarnings("PMD.UnnecessaryCast")
    public static final int tooltip_frame_light = (int) 0x7f080140;
    
}
