/*
 * Republishes drawable resource ids from the generated R.drawable class as public static final int
 * fields under the same names, so code can reach them through this holder. It has no methods and
 * keeps no state of its own. Each value is read from R when the class is initialized. Because
 * every initializer names an R.drawable entry directly, renaming or deleting one of those
 * drawables stops this class compiling until the matching field is changed too.
 */
package com.km.drawonphotolib;

public final class DrawableResources {

	/**
	 * Unlike most fields here this id has no draw_on_photo_lib_ prefix; the field name must still
	 * match the resource name exactly, since it is read as R.drawable.seekbar_line.
	 */
	public static final int seekbar_line = R.drawable.seekbar_line;

	public static final int draw_on_photo_lib_bg_preview_phone = R.drawable.draw_on_photo_lib_bg_preview_phone;


	/**
	 * The unprefixed ambilwarna_alphacheckered and the prefixed
	 * draw_on_photo_lib_ambilwarna_alphacheckered_tiled below are two separate resource ids, so
	 * one cannot stand in for the other.
	 */
	public static final int ambilwarna_alphacheckered = R.drawable.ambilwarna_alphacheckered;


	public static final int draw_on_photo_lib_ambilwarna_alphacheckered_tiled = R.drawable.draw_on_photo_lib_ambilwarna_alphacheckered_tiled;


	/**
	 * The down and right arrows are two distinct drawables, so code choosing between them needs
	 * both fields.
	 */
	public static final int draw_on_photo_lib_ambilwarna_arrow_down = R.drawable.draw_on_photo_lib_ambilwarna_arrow_down;


	public static final int draw_on_photo_lib_ambilwarna_arrow_right = R.drawable.draw_on_photo_lib_ambilwarna_arrow_right;


	/**
	 * IdResources also declares ambilwarna_cursor and ambilwarna_target, but those hold R.id view
	 * ids, while this field and the target below hold R.drawable ids, so the two sets are not
	 * interchangeable.
	 */
	public static final int draw_on_photo_lib_ambilwarna_cursor = R.drawable.draw_on_photo_lib_ambilwarna_cursor;


	public static final int draw_on_photo_lib_ambilwarna_target = R.drawable.draw_on_photo_lib_ambilwarna_target;

	/**
	 * Like seekbar_line, this id has no draw_on_photo_lib_ prefix, yet its value comes from
	 * R.drawable like every other field here.
	 */
	public static final int ambilwarna_hue = R.drawable.ambilwarna_hue;


	public static final int draw_on_photo_lib_bg_brush_style_preview = R.drawable.draw_on_photo_lib_bg_brush_style_preview;


	public static final int draw_on_photo_lib_bg_photo = R.drawable.draw_on_photo_lib_bg_photo;


	public static final int draw_on_photo_lib_bg_pop_up = R.drawable.draw_on_photo_lib_bg_pop_up;


	public static final int draw_on_photo_lib_bg_brush_style_btn = R.drawable.draw_on_photo_lib_bg_brush_style_btn;


	public static final int draw_on_photo_lib_ic_folder = R.drawable.draw_on_photo_lib_ic_folder;


	/**
	 * These two selector ids are single resources each, whereas the done and cancel button ids
	 * further down come as separate normal and selected entries.
	 */
	public static final int draw_on_photo_lib_selector_done = R.drawable.draw_on_photo_lib_selector_done;


	public static final int draw_on_photo_lib_selector_cancel = R.drawable.draw_on_photo_lib_selector_cancel;


	/**
	 * The seekbar button comes as a normal and a selected id; code that swaps between them must
	 * use both fields, as neither is derived from the other.
	 */
	public static final int draw_on_photo_lib_seekbar_btn_normal = R.drawable.draw_on_photo_lib_seekbar_btn_normal;


	public static final int draw_on_photo_lib_seekbar_btn_selected = R.drawable.draw_on_photo_lib_seekbar_btn_selected;


	/**
	 * Two fade_out drawables, one for color and one for seekbar; each is its own resource entry.
	 */
	public static final int draw_on_photo_lib_fade_out_color = R.drawable.draw_on_photo_lib_fade_out_color;


	public static final int draw_on_photo_lib_fade_out_seekbar = R.drawable.draw_on_photo_lib_fade_out_seekbar;


	/**
	 * Eraser button ids follow the same normal-then-selected pairing as the seekbar button and the
	 * numbered brush buttons.
	 */
	public static final int draw_on_photo_lib_btn_eraser_normal = R.drawable.draw_on_photo_lib_btn_eraser_normal;


	public static final int draw_on_photo_lib_btn_eraser_selected = R.drawable.draw_on_photo_lib_btn_eraser_selected;

	public static final int draw_on_photo_lib_ic_color_picker = R.drawable.draw_on_photo_lib_ic_color_picker;


	/**
	 * Progress comes as three ids, progress, progress_background and progress_fill; each must
	 * exist as its own drawable resource for this class to compile.
	 */
	public static final int draw_on_photo_lib_progress = R.drawable.draw_on_photo_lib_progress;


	public static final int draw_on_photo_lib_progress_background = R.drawable.draw_on_photo_lib_progress_background;


	public static final int draw_on_photo_lib_progress_fill = R.drawable.draw_on_photo_lib_progress_fill;


	/**
	 * Heart, triangle and star are independent fields with no shared ordering or index.
	 */
	public static final int draw_on_photo_lib_heart = R.drawable.draw_on_photo_lib_heart;

	public static final int draw_on_photo_lib_triangle = R.drawable.draw_on_photo_lib_triangle;


	public static final int draw_on_photo_lib_star = R.drawable.draw_on_photo_lib_star;


	/**
	 * Six brush selector ids named one through six in words, unlike the numbered btn_brush_N pairs
	 * below, which use digits; nothing here maps an index to these, so each must be named
	 * directly.
	 */
	public static final int draw_on_photo_lib_brush_one_selector = R.drawable.draw_on_photo_lib_brush_one_selector;


	public static final int draw_on_photo_lib_brush_two_selector = R.drawable.draw_on_photo_lib_brush_two_selector;


	public static final int draw_on_photo_lib_brush_three_selector = R.drawable.draw_on_photo_lib_brush_three_selector;


	public static final int draw_on_photo_lib_brush_four_selector = R.drawable.draw_on_photo_lib_brush_four_selector;

	public static final int draw_on_photo_lib_brush_five_selector = R.drawable.draw_on_photo_lib_brush_five_selector;

	public static final int draw_on_photo_lib_brush_six_selector = R.drawable.draw_on_photo_lib_brush_six_selector;

	/**
	 * Cancel and done button ids each come as a normal and a selected pair; the field names keep
	 * the resource spelling exactly, as they must match the R.drawable entries.
	 */
	public static final int draw_on_photo_lib_button_cancle_normal = R.drawable.draw_on_photo_lib_button_cancle_normal;
	public static final int draw_on_photo_lib_button_cancle_selected = R.drawable.draw_on_photo_lib_button_cancle_selected;
	public static final int draw_on_photo_lib_button_done_normal = R.drawable.draw_on_photo_lib_button_done_normal;
	public static final int draw_on_photo_lib_button_done_selected = R.drawable.draw_on_photo_lib_button_done_selected;
	/**
	 * RawResources holds a separate raw entry, draw_on_photo_lib_ic_special_effect_brush_9_svg,
	 * which is a different resource type from this drawable id.
	 */
	public static final int draw_on_photo_lib_ic_special_effect_brush_9 = R.drawable.draw_on_photo_lib_ic_special_effect_brush_9;
	/**
	 * Numbered brush buttons run from 1 to 18, each with a _normal and a _selected field, giving
	 * 36 ids; adding brush 19 means adding both drawables and both fields.
	 */
	public static final int draw_on_photo_lib_btn_brush_1_normal = R.drawable.draw_on_photo_lib_btn_brush_1_normal;

	public static final int draw_on_photo_lib_btn_brush_1_selected = R.drawable.draw_on_photo_lib_btn_brush_1_selected;

	public static final int draw_on_photo_lib_btn_brush_2_normal = R.drawable.draw_on_photo_lib_btn_brush_2_normal;

	public static final int draw_on_photo_lib_btn_brush_2_selected = R.drawable.draw_on_photo_lib_btn_brush_2_selected;

	public static final int draw_on_photo_lib_btn_brush_3_normal = R.drawable.draw_on_photo_lib_btn_brush_3_normal;

	public static final int draw_on_photo_lib_btn_brush_3_selected = R.drawable.draw_on_photo_lib_btn_brush_3_selected;

	public static final int draw_on_photo_lib_btn_brush_4_normal = R.drawable.draw_on_photo_lib_btn_brush_4_normal;

	public static final int draw_on_photo_lib_btn_brush_4_selected = R.drawable.draw_on_photo_lib_btn_brush_4_selected;

	public static final int draw_on_photo_lib_btn_brush_5_normal = R.drawable.draw_on_photo_lib_btn_brush_5_normal;

	public static final int draw_on_photo_lib_btn_brush_5_selected = R.drawable.draw_on_photo_lib_btn_brush_5_selected;

	public static final int draw_on_photo_lib_btn_brush_6_normal = R.drawable.draw_on_photo_lib_btn_brush_6_normal;

	public static final int draw_on_photo_lib_btn_brush_6_selected = R.drawable.draw_on_photo_lib_btn_brush_6_selected;

	public static final int draw_on_photo_lib_btn_brush_7_normal = R.drawable.draw_on_photo_lib_btn_brush_7_normal;

	public static final int draw_on_photo_lib_btn_brush_7_selected = R.drawable.draw_on_photo_lib_btn_brush_7_selected;

	public static final int draw_on_photo_lib_btn_brush_8_normal = R.drawable.draw_on_photo_lib_btn_brush_8_normal;

	public static final int draw_on_photo_lib_btn_brush_8_selected = R.drawable.draw_on_photo_lib_btn_brush_8_selected;

	public static final int draw_on_photo_lib_btn_brush_9_normal = R.drawable.draw_on_photo_lib_btn_brush_9_normal;

	public static final int draw_on_photo_lib_btn_brush_9_selected = R.drawable.draw_on_photo_lib_btn_brush_9_selected;

	/**
	 * From brush 10 on the number has two digits but the pattern is unchanged; nothing in this
	 * class collects these ids into an array or map, so a brush number cannot be looked up here.
	 */
	public static final int draw_on_photo_lib_btn_brush_10_normal = R.drawable.draw_on_photo_lib_btn_brush_10_normal;

	public static final int draw_on_photo_lib_btn_brush_10_selected = R.drawable.draw_on_photo_lib_btn_brush_10_selected;

	public static final int draw_on_photo_lib_btn_brush_11_normal = R.drawable.draw_on_photo_lib_btn_brush_11_normal;

	public static final int draw_on_photo_lib_btn_brush_11_selected = R.drawable.draw_on_photo_lib_btn_brush_11_selected;

	public static final int draw_on_photo_lib_btn_brush_12_normal = R.drawable.draw_on_photo_lib_btn_brush_12_normal;

	public static final int draw_on_photo_lib_btn_brush_12_selected = R.drawable.draw_on_photo_lib_btn_brush_12_selected;

	public static final int draw_on_photo_lib_btn_brush_13_normal = R.drawable.draw_on_photo_lib_btn_brush_13_normal;

	public static final int draw_on_photo_lib_btn_brush_13_selected = R.drawable.draw_on_photo_lib_btn_brush_13_selected;

	public static final int draw_on_photo_lib_btn_brush_14_normal = R.drawable.draw_on_photo_lib_btn_brush_14_normal;

	public static final int draw_on_photo_lib_btn_brush_14_selected = R.drawable.draw_on_photo_lib_btn_brush_14_selected;

	public static final int draw_on_photo_lib_btn_brush_15_normal = R.drawable.draw_on_photo_lib_btn_brush_15_normal;

	public static final int draw_on_photo_lib_btn_brush_15_selected = R.drawable.draw_on_photo_lib_btn_brush_15_selected;

	public static final int draw_on_photo_lib_btn_brush_16_normal = R.drawable.draw_on_photo_lib_btn_brush_16_normal;

	public static final int draw_on_photo_lib_btn_brush_16_selected = R.drawable.draw_on_photo_lib_btn_brush_16_selected;

	public static final int draw_on_photo_lib_btn_brush_17_normal = R.drawable.draw_on_photo_lib_btn_brush_17_normal;

	public static final int draw_on_photo_lib_btn_brush_17_selected = R.drawable.draw_on_photo_lib_btn_brush_17_selected;

	/**
	 * Brush 18 is the highest numbered pair declared; a larger brush number has no field here.
	 */
	public static final int draw_on_photo_lib_btn_brush_18_normal = R.drawable.draw_on_photo_lib_btn_brush_18_normal;

	public static final int draw_on_photo_lib_btn_brush_18_selected = R.drawable.draw_on_photo_lib_btn_brush_18_selected;

}
