/*
 * Holds integer identifiers for the app's animation resources, one public static final constant
 * per resource name, so code can pass them to the Android resource APIs instead of naming files.
 * Each value follows the Android resource ID layout 0xPPTTEEEE: a package byte, a type byte, then
 * a 16-bit entry index.
 */
package com.branevan.tile.story;

public final class R$anim {
	/**
	 * Here 0x7f010000 splits into package 0x7f, type 0x01, which every constant in this class
	 * shares, and entry 0x0000; entries then rise by one per line in name order.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	public static final int applovin_slide_down_animation = 0x7f01000c;
	public static final int applovin_slide_up_animation = 0x7f01000d;
	public static final int bm_bottom_sheet_slide_in = 0x7f01000e;
	public static final int bm_bottom_sheet_slide_out = 0x7f01000f;
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010010;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010011;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010012;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010013;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010014;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010015;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010016;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010017;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010018;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010019;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001a;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001b;
	public static final int fragment_fast_out_extra_slow_in = 0x7f01001c;
	public static final int mbridge_reward_activity_open = 0x7f01001d;
	public static final int mbridge_reward_activity_stay = 0x7f01001e;
	public static final int monetization_ads_internal_bottom_adtune_dialog_animation_in = 0x7f01001f;
	public static final int monetization_ads_internal_bottom_adtune_dialog_animation_out = 0x7f010020;
	public static final int tt_dislike_animation_dismiss = 0x7f010021;
	public static final int tt_dislike_animation_show = 0x7f010022;
	public static final int tt_fade_out = 0x7f010023;
	public static final int tt_loading_two_icon_scale = 0x7f010024;
	public static final int tt_text_animation_x_in = 0x7f010025;
	public static final int tt_text_animation_y_in = 0x7f010026;
	/**
	 * The last entry, 0x0027, is index 39, so this class holds 40 entries; each value is a
	 * compile-time constant, so callers copy it into their own code and must be recompiled if it
	 * changes.
	 */
	public static final int tt_text_animation_y_out = 0x7f010027;

	/**
	 * The private constructor blocks instantiation, as the class only groups its constants.
	 */
	private R$anim() {
	}
}
