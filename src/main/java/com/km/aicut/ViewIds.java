/*
 * Collects integer identifiers in one holder class, so other code can refer to them as
 * ViewIds.name. Four entries are written as literal numbers. Every other entry copies the value of
 * the R.id field with exactly the same name. Nothing runs beyond static field initialization, and
 * the class has only public static final int fields and no methods, so there is no shared mutable
 * state and no call order to keep.
 */
package com.km.aicut;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies an
 * implicit public no-argument one, but an instance carries nothing because every member is static.
 */
public final class ViewIds {

    /**
     * The first four entries are literal numbers rather than references to R.id, so their values
     * stay fixed whatever the generated R class holds. Each is a constant expression, so javac
     * copies the number into every class that reads it, and changing a literal here only takes
     * effect in readers that are recompiled as well. The block is sorted both by name and by
     * value: 2131296352 < 2131296483 < 2131296788 < 2131296827.
     */
    public static final int ad_notification_view = 2131296352;

    /**
     * Like its neighbours, this is a static final int with a constant initializer, which makes it
     * a constant variable in Java, so it can be used directly as a switch case label.
     */
    public static final int cta = 2131296483;

    /**
     * media_view sits between cta and native_ad_view both by name and by value, which keeps the
     * literal block sorted both ways.
     */
    public static final int media_view = 2131296788;

    /**
     * This is the last literal entry; every field after it takes its value from R.id instead of a
     * number written here.
     */
    public static final int native_ad_view = 2131296827;

    /**
     * From here on, each field is initialized with the R.id field of exactly the same name, so
     * ViewIds.x and R.id.x hold the same int. This second block of eleven names, action_save_ai
     * through txtCounter, is sorted on its own and sits apart from the long sorted list that
     * starts at BOTTOM_END. For example, action_save_ai is not placed between
     * action_mode_close_button and action_text below.
     */
    public static final int action_save_ai = R.id.action_save_ai;

    public static final int adViewBottom = R.id.adViewBottom;

    /**
     * button_newImage and button_retry sit in this block, while button_agree, button_deny,
     * button_go_manualcut and button_ok are in the main list further down, so a search for all
     * button_ names has to cover both places.
     */
    public static final int button_newImage = R.id.button_newImage;

    public static final int button_retry = R.id.button_retry;

    /**
     * iv_progress and iv_response each read their own R.id field; the shared prefix does not tie
     * their values together.
     */
    public static final int iv_progress = R.id.iv_progress;

    public static final int iv_response = R.id.iv_response;

    /**
     * layoutErrorMsgs is distinct from layoutTopText and from layout in the main list, and each of
     * them reads a separate R.id field.
     */
    public static final int layoutErrorMsgs = R.id.layoutErrorMsgs;

    /**
     * textViewMsg, text_view_msg and text_view_msg_1 to _3 are separate fields reading separate
     * R.id fields. Swapping one for another changes which id a caller gets, even though the names
     * look alike.
     */
    public static final int textViewMsg = R.id.textViewMsg;

    public static final int toolbar = R.id.toolbar;

    /**
     * tv_process_msg is in this block, whereas tv_process_error and tv_process_error2 sit near the
     * end of the main list.
     */
    public static final int tv_process_msg = R.id.tv_process_msg;

    /**
     * This is the last entry of the second block; txtCounter sorts after tv_process_msg because
     * 'x' comes after 'v'.
     */
    public static final int txtCounter = R.id.txtCounter;

    /**
     * The main list starts here and follows plain character-code order, in which every uppercase
     * letter sorts before every lowercase one. That is why BOTTOM_END through TOP_START come
     * before accelerate, and why LinearLayout1 ('L', 76) falls between BOTTOM_START ('B', 66) and
     * NO_DEBUG ('N', 78). Inserting a new name in that order keeps entries easy to find; the order
     * has no effect on any value.
     */
    public static final int BOTTOM_END = R.id.BOTTOM_END;

    /**
     * BOTTOM_START follows BOTTOM_END because, at the first differing character, 'E' (69) is below
     * 'S' (83).
     */
    public static final int BOTTOM_START = R.id.BOTTOM_START;

    public static final int LinearLayout1 = R.id.LinearLayout1;

    /**
     * NO_DEBUG sorts after LinearLayout1 and before SHOW_ALL by its first letter alone.
     */
    public static final int NO_DEBUG = R.id.NO_DEBUG;

    public static final int SHOW_ALL = R.id.SHOW_ALL;

    /**
     * SHOW_PATH sits between SHOW_ALL and SHOW_PROGRESS because, after the shared "SHOW_P", 'A'
     * (65) is below 'R' (82).
     */
    public static final int SHOW_PATH = R.id.SHOW_PATH;

    public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;

    /**
     * TOP_END and TOP_START are uppercase fields, separate from the lowercase top, start and end
     * fields lower down. Java names are case-sensitive, so TOP_START and top are unrelated
     * identifiers.
     */
    public static final int TOP_END = R.id.TOP_END;

    public static final int TOP_START = R.id.TOP_START;

    /**
     * accelerate is the first lowercase name and comes directly after TOP_START, because 'a' (97)
     * is above every uppercase letter.
     */
    public static final int accelerate = R.id.accelerate;

    /**
     * accessibility_action_clickable_span comes before the accessibility_custom_action_ series
     * because, after the common prefix, 'a' is below 'c'.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;

    /**
     * The 32 accessibility_custom_action_ fields, suffixes 0 to 31, are ordered by character, not
     * by number. After _1 come _10 through _19, then _2, then _20 through _29, then _3, _30 and
     * _31, and finally _4 to _9. To locate suffix n, look where its decimal string sorts; for
     * example, _25 lies between _24 and _26, but _3 lies after _29.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;

    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;

    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;

    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;

    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;

    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;

    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;

    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;

    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;

    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;

    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;

    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;

    /**
     * Suffix 2 appears here, after 19 and before 20, because the one-character string "2" sorts
     * before "20".
     */
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;

    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;

    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;

    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;

    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;

    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;

    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;

    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;

    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;

    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;

    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;

    /**
     * Suffix 3 follows 29 and precedes 30 by the same string ordering.
     */
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;

    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;

    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;

    /**
     * Suffixes 4 through 9 come last, since no suffix in 0..31 has two digits and starts with 4 to
     * 9.
     */
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;

    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;

    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;

    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;

    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;

    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;

    /**
     * actionDown, actionDownUp and actionUp come before action_bar because 'D' (68) and 'U' (85)
     * are below '_' (95). actionDown precedes actionDownUp because it is its prefix.
     */
    public static final int actionDown = R.id.actionDown;

    public static final int actionDownUp = R.id.actionDownUp;

    public static final int actionUp = R.id.actionUp;

    /**
     * The action_bar_ fields run from action_bar to action_bar_title. action_bar comes first as
     * the shared prefix, and action_bar_activity_content precedes action_bar_container because 'a'
     * is below 'c'.
     */
    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    /**
     * actions sorts after every action_ name because 's' (115) is above '_' (95).
     */
    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int add = R.id.add;

    public static final int alertTitle = R.id.alertTitle;

    public static final int aligned = R.id.aligned;

    public static final int allStates = R.id.allStates;

    public static final int animateToEnd = R.id.animateToEnd;

    public static final int animateToStart = R.id.animateToStart;

    /**
     * antiClockwise, clockwise and counterclockwise are three separate fields reading three
     * separate R.id fields. Their names do not make their values equal, so they are not
     * interchangeable.
     */
    public static final int antiClockwise = R.id.antiClockwise;

    public static final int anticipate = R.id.anticipate;

    public static final int arc = R.id.arc;

    public static final int asConfigured = R.id.asConfigured;

    public static final int async = R.id.async;

    /**
     * auto, autoComplete, autoCompleteToEnd and autoCompleteToStart are distinct fields; a shorter
     * name picks its own single field, not a group.
     */
    public static final int auto = R.id.auto;

    public static final int autoComplete = R.id.autoComplete;

    public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;

    public static final int autoCompleteToStart = R.id.autoCompleteToStart;

    public static final int background = R.id.background;

    public static final int barrier = R.id.barrier;

    public static final int baseline = R.id.baseline;

    public static final int bestChoice = R.id.bestChoice;

    public static final int blocking = R.id.blocking;

    public static final int body = R.id.body;

    public static final int bottom = R.id.bottom;

    public static final int bounce = R.id.bounce;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int button_agree = R.id.button_agree;

    public static final int button_deny = R.id.button_deny;

    /**
     * button_go_manualcut and the other button_ fields here differ from button_newImage and
     * button_retry in the second block only in position; all of them copy R.id the same way.
     */
    public static final int button_go_manualcut = R.id.button_go_manualcut;

    public static final int button_ok = R.id.button_ok;

    public static final int callMeasure = R.id.callMeasure;

    public static final int cancel_button = R.id.cancel_button;

    public static final int cardInAction = R.id.cardInAction;

    public static final int carryVelocity = R.id.carryVelocity;

    /**
     * center, centerCrop and centerInside read different R.id fields; the bare name sorts first
     * because it is a prefix of the other two.
     */
    public static final int center = R.id.center;

    public static final int centerCrop = R.id.centerCrop;

    public static final int centerInside = R.id.centerInside;

    public static final int chain = R.id.chain;

    /**
     * chain2 sorts after chain because a longer name with the same start sorts later.
     */
    public static final int chain2 = R.id.chain2;

    public static final int checkbox = R.id.checkbox;

    public static final int checked = R.id.checked;

    public static final int chip = R.id.chip;

    /**
     * chip, chip1 to chip3 and chip_group are separate fields. chip_group comes last because '_'
     * (95) is above the digits (48 to 57).
     */
    public static final int chip1 = R.id.chip1;

    public static final int chip2 = R.id.chip2;

    public static final int chip3 = R.id.chip3;

    public static final int chip_group = R.id.chip_group;

    public static final int chronometer = R.id.chronometer;

    public static final int circle_center = R.id.circle_center;

    public static final int clear_text = R.id.clear_text;

    public static final int clockwise = R.id.clockwise;

    public static final int closest = R.id.closest;

    public static final int compress = R.id.compress;

    public static final int confirm_button = R.id.confirm_button;

    public static final int constraint = R.id.constraint;

    public static final int container = R.id.container;

    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int contiguous = R.id.contiguous;

    public static final int continuousVelocity = R.id.continuousVelocity;

    public static final int coordinator = R.id.coordinator;

    public static final int cos = R.id.cos;

    public static final int counterclockwise = R.id.counterclockwise;

    public static final int currentState = R.id.currentState;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int cut = R.id.cut;

    public static final int date_picker_actions = R.id.date_picker_actions;

    public static final int decelerate = R.id.decelerate;

    public static final int decelerateAndComplete = R.id.decelerateAndComplete;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    /**
     * deltaRelative, parentRelative and pathRelative share a suffix but sort by their first
     * letters, so they sit far apart, and each reads its own R.id field.
     */
    public static final int deltaRelative = R.id.deltaRelative;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int dialog_button = R.id.dialog_button;

    public static final int disjoint = R.id.disjoint;

    /**
     * The eight drag fields sort by the letter after "drag": Anticlockwise, Clockwise, Down, End,
     * Left, Right, Start, Up.
     */
    public static final int dragAnticlockwise = R.id.dragAnticlockwise;

    public static final int dragClockwise = R.id.dragClockwise;

    public static final int dragDown = R.id.dragDown;

    public static final int dragEnd = R.id.dragEnd;

    public static final int dragLeft = R.id.dragLeft;

    public static final int dragRight = R.id.dragRight;

    public static final int dragStart = R.id.dragStart;

    public static final int dragUp = R.id.dragUp;

    /**
     * dropdown_editable and edittext_dropdown_editable are different fields, as are their
     * noneditable counterparts. The longer names sort under 'e', so the two pairs are apart in the
     * list.
     */
    public static final int dropdown_editable = R.id.dropdown_editable;

    public static final int dropdown_menu = R.id.dropdown_menu;

    public static final int dropdown_noneditable = R.id.dropdown_noneditable;

    /**
     * easeIn precedes easeInOut because it is its prefix, and both precede easeOut because 'I'
     * (73) is below 'O' (79).
     */
    public static final int easeIn = R.id.easeIn;

    public static final int easeInOut = R.id.easeInOut;

    public static final int easeOut = R.id.easeOut;

    public static final int east = R.id.east;

    public static final int edit_query = R.id.edit_query;

    public static final int edittext_dropdown_editable = R.id.edittext_dropdown_editable;

    public static final int edittext_dropdown_noneditable = R.id.edittext_dropdown_noneditable;

    public static final int elastic = R.id.elastic;

    /**
     * end and start are lowercase fields, separate from BOTTOM_END, TOP_END and the other
     * uppercase fields at the top of the list.
     */
    public static final int end = R.id.end;

    /**
     * endToStart and startToEnd are separate fields; neither value is derived from the other.
     */
    public static final int endToStart = R.id.endToStart;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int fade = R.id.fade;

    public static final int fill = R.id.fill;

    public static final int filled = R.id.filled;

    /**
     * fitCenter, fitEnd, fitStart and fitXY follow the order of the letter after "fit": 'C', 'E',
     * 'S', 'X'.
     */
    public static final int fitCenter = R.id.fitCenter;

    public static final int fitEnd = R.id.fitEnd;

    public static final int fitStart = R.id.fitStart;

    public static final int fitXY = R.id.fitXY;

    public static final int fixed = R.id.fixed;

    public static final int flip = R.id.flip;

    public static final int floating = R.id.floating;

    public static final int forever = R.id.forever;

    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;

    public static final int frost = R.id.frost;

    public static final int fullscreen_header = R.id.fullscreen_header;

    /**
     * ghost_view_holder follows ghost_view because the shorter name is its prefix.
     */
    public static final int ghost_view = R.id.ghost_view;

    public static final int ghost_view_holder = R.id.ghost_view_holder;

    /**
     * gone, invisible and visible are three separate fields, spread across the list by their first
     * letters. This class only copies each value, so which one a caller needs is decided where it
     * is used.
     */
    public static final int gone = R.id.gone;

    public static final int group_divider = R.id.group_divider;

    public static final int guideline = R.id.guideline;

    public static final int header_title = R.id.header_title;

    public static final int headline = R.id.headline;

    public static final int home = R.id.home;

    public static final int honorRequest = R.id.honorRequest;

    public static final int horizontal_only = R.id.horizontal_only;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int ignore = R.id.ignore;

    public static final int ignoreRequest = R.id.ignoreRequest;

    public static final int image = R.id.image;

    public static final int imageError = R.id.imageError;

    public static final int immediateStop = R.id.immediateStop;

    public static final int included = R.id.included;

    public static final int info = R.id.info;

    public static final int invisible = R.id.invisible;

    public static final int inward = R.id.inward;

    public static final int italic = R.id.italic;

    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int jumpToEnd = R.id.jumpToEnd;

    public static final int jumpToStart = R.id.jumpToStart;

    public static final int labeled = R.id.labeled;

    public static final int layout = R.id.layout;

    public static final int layoutTopText = R.id.layoutTopText;

    public static final int left = R.id.left;

    public static final int leftToRight = R.id.leftToRight;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int linear = R.id.linear;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int masked = R.id.masked;

    /**
     * match_constraint precedes match_parent because 'c' is below 'p'; the two read different R.id
     * fields.
     */
    public static final int match_constraint = R.id.match_constraint;

    public static final int match_parent = R.id.match_parent;

    /**
     * The material_ fields run in character order through material_value_index. The
     * material_clock_ entries precede the material_hour_ ones. material_textinput_timepicker sits
     * just before material_timepicker_cancel_button because 'e' is below 'i' after the shared
     * "material_t".
     */
    public static final int material_clock_display = R.id.material_clock_display;

    public static final int material_clock_face = R.id.material_clock_face;

    public static final int material_clock_hand = R.id.material_clock_hand;

    public static final int material_clock_period_am_button = R.id.material_clock_period_am_button;

    public static final int material_clock_period_pm_button = R.id.material_clock_period_pm_button;

    public static final int material_clock_period_toggle = R.id.material_clock_period_toggle;

    public static final int material_hour_text_input = R.id.material_hour_text_input;

    public static final int material_hour_tv = R.id.material_hour_tv;

    public static final int material_label = R.id.material_label;

    public static final int material_minute_text_input = R.id.material_minute_text_input;

    public static final int material_minute_tv = R.id.material_minute_tv;

    public static final int material_textinput_timepicker = R.id.material_textinput_timepicker;

    public static final int material_timepicker_cancel_button = R.id.material_timepicker_cancel_button;

    public static final int material_timepicker_container = R.id.material_timepicker_container;

    public static final int material_timepicker_edit_text = R.id.material_timepicker_edit_text;

    public static final int material_timepicker_mode_button = R.id.material_timepicker_mode_button;

    public static final int material_timepicker_ok_button = R.id.material_timepicker_ok_button;

    public static final int material_timepicker_view = R.id.material_timepicker_view;

    public static final int material_value_index = R.id.material_value_index;

    public static final int matrix = R.id.matrix;

    public static final int message = R.id.message;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int month_grid = R.id.month_grid;

    public static final int month_navigation_bar = R.id.month_navigation_bar;

    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;

    public static final int month_navigation_next = R.id.month_navigation_next;

    public static final int month_navigation_previous = R.id.month_navigation_previous;

    public static final int month_title = R.id.month_title;

    public static final int motion_base = R.id.motion_base;

    /**
     * The mtrl_ fields form one contiguous run from mtrl_anchor_parent to
     * mtrl_view_tag_bottom_padding, ordered by the characters after the prefix.
     */
    public static final int mtrl_anchor_parent = R.id.mtrl_anchor_parent;

    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;

    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;

    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;

    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;

    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;

    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;

    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;

    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;

    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;

    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;

    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;

    public static final int mtrl_picker_header = R.id.mtrl_picker_header;

    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;

    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;

    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;

    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;

    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;

    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;

    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;

    public static final int mtrl_view_tag_bottom_padding = R.id.mtrl_view_tag_bottom_padding;

    public static final int multiply = R.id.multiply;

    public static final int navigation_bar_item_active_indicator_view = R.id.navigation_bar_item_active_indicator_view;

    public static final int navigation_bar_item_icon_container = R.id.navigation_bar_item_icon_container;

    public static final int navigation_bar_item_icon_view = R.id.navigation_bar_item_icon_view;

    public static final int navigation_bar_item_labels_group = R.id.navigation_bar_item_labels_group;

    public static final int navigation_bar_item_large_label_view = R.id.navigation_bar_item_large_label_view;

    public static final int navigation_bar_item_small_label_view = R.id.navigation_bar_item_small_label_view;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int neverCompleteToEnd = R.id.neverCompleteToEnd;

    public static final int neverCompleteToStart = R.id.neverCompleteToStart;

    /**
     * noState comes before none because 'S' (83) is below 'n' (110), even though a
     * case-insensitive reading would put it later.
     */
    public static final int noState = R.id.noState;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int north = R.id.north;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    /**
     * off precedes on because their second characters compare as 'f' (102) below 'n' (110).
     */
    public static final int off = R.id.off;

    public static final int on = R.id.on;

    public static final int outline = R.id.outline;

    public static final int outward = R.id.outward;

    public static final int overshoot = R.id.overshoot;

    public static final int packed = R.id.packed;

    public static final int parallax = R.id.parallax;

    /**
     * parent, parentPanel, parentRelative and parent_matrix follow this order because, after
     * "parent", the end of the name comes first, then 'P' (80), 'R' (82) and '_' (95).
     */
    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parentRelative = R.id.parentRelative;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int password_toggle = R.id.password_toggle;

    public static final int path = R.id.path;

    public static final int pathRelative = R.id.pathRelative;

    public static final int percent = R.id.percent;

    public static final int pin = R.id.pin;

    public static final int position = R.id.position;

    public static final int postLayout = R.id.postLayout;

    public static final int primary = R.id.primary;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radio = R.id.radio;

    public static final int rating_bar = R.id.rating_bar;

    public static final int rectangles = R.id.rectangles;

    /**
     * reverseSawtooth and sawtooth are separate fields, each copied from its own R.id name.
     */
    public static final int reverseSawtooth = R.id.reverseSawtooth;

    public static final int right = R.id.right;

    public static final int rightToLeft = R.id.rightToLeft;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int rounded = R.id.rounded;

    public static final int row_index_key = R.id.row_index_key;

    public static final int row_two = R.id.row_two;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_overlay_view = R.id.save_overlay_view;

    public static final int sawtooth = R.id.sawtooth;

    public static final int scale = R.id.scale;

    public static final int screen = R.id.screen;

    /**
     * scrollIndicatorDown and scrollIndicatorUp precede scrollView, which precedes scrollable,
     * because 'I' (73) and 'V' (86) are uppercase and sort below 'a' (97).
     */
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    public static final int scrollable = R.id.scrollable;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int secondary = R.id.secondary;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int selected = R.id.selected;

    public static final int selection_type = R.id.selection_type;

    /**
     * sharedValueSet precedes sharedValueUnset because 'S' (83) is below 'U' (85).
     */
    public static final int sharedValueSet = R.id.sharedValueSet;

    public static final int sharedValueUnset = R.id.sharedValueUnset;

    public static final int shortcut = R.id.shortcut;

    public static final int sin = R.id.sin;

    public static final int skipped = R.id.skipped;

    public static final int slide = R.id.slide;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int south = R.id.south;

    public static final int spacer = R.id.spacer;

    public static final int special_effects_controller_view_tag = R.id.special_effects_controller_view_tag;

    public static final int spline = R.id.spline;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int spring = R.id.spring;

    public static final int square = R.id.square;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    /**
     * start, startHorizontal, startToEnd and startVertical follow this order because, after
     * "start", the end of the name comes first, then 'H' (72), 'T' (84) and 'V' (86).
     */
    public static final int start = R.id.start;

    public static final int startHorizontal = R.id.startHorizontal;

    public static final int startToEnd = R.id.startToEnd;

    public static final int startVertical = R.id.startVertical;

    public static final int staticLayout = R.id.staticLayout;

    public static final int staticPostLayout = R.id.staticPostLayout;

    public static final int stop = R.id.stop;

    public static final int stretch = R.id.stretch;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int tabMode = R.id.tabMode;

    /**
     * The thirteen tag_ fields are ordered by the text after "tag_". The four tag_accessibility_
     * ones come first, then the three tag_on_ ones, and tag_window_insets_animation_callback comes
     * last.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;

    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;

    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;

    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;

    public static final int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;

    public static final int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;

    public static final int tag_on_receive_content_mime_types = R.id.tag_on_receive_content_mime_types;

    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;

    public static final int tag_state_description = R.id.tag_state_description;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int tag_window_insets_animation_callback = R.id.tag_window_insets_animation_callback;

    /**
     * Within each test_ pair, android_ precedes app_ because 'n' (110) is below 'p' (112); the
     * test_checkbox_ pair precedes the test_radiobutton_ pair.
     */
    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;

    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;

    public static final int test_radiobutton_android_button_tint = R.id.test_radiobutton_android_button_tint;

    public static final int test_radiobutton_app_button_tint = R.id.test_radiobutton_app_button_tint;

    /**
     * text, text2, textSpacer…, textView_title, text_…, textinput_… follow this order because,
     * after "text", the end of the name comes first, then '2' (50), 'S' (83), 'V' (86), '_' (95)
     * and 'i' (105).
     */
    public static final int text = R.id.text;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int textView_title = R.id.textView_title;

    public static final int text_input_end_icon = R.id.text_input_end_icon;

    public static final int text_input_error_icon = R.id.text_input_error_icon;

    public static final int text_input_start_icon = R.id.text_input_start_icon;

    /**
     * text_view_msg comes first because it is the shared prefix; suffixes _1 to _3 then sort
     * numerically because each is a single digit.
     */
    public static final int text_view_msg = R.id.text_view_msg;

    public static final int text_view_msg_1 = R.id.text_view_msg_1;

    public static final int text_view_msg_2 = R.id.text_view_msg_2;

    public static final int text_view_msg_3 = R.id.text_view_msg_3;

    public static final int text_view_privacy_policy = R.id.text_view_privacy_policy;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int textinput_placeholder = R.id.textinput_placeholder;

    public static final int textinput_prefix_text = R.id.textinput_prefix_text;

    public static final int textinput_suffix_text = R.id.textinput_suffix_text;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_template = R.id.title_template;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    public static final int triangle = R.id.triangle;

    /**
     * tv_process_error and tv_process_error2 sit here in the main list, while tv_process_msg is in
     * the second block near the top.
     */
    public static final int tv_process_error = R.id.tv_process_error;

    public static final int tv_process_error2 = R.id.tv_process_error2;

    public static final int unchecked = R.id.unchecked;

    public static final int uniform = R.id.uniform;

    public static final int unlabeled = R.id.unlabeled;

    public static final int up = R.id.up;

    public static final int vertical_only = R.id.vertical_only;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int view_transition = R.id.view_transition;

    /**
     * The four view_tree_ fields are ordered by the word after the prefix: lifecycle, on, saved,
     * view.
     */
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;

    public static final int view_tree_on_back_pressed_dispatcher_owner = R.id.view_tree_on_back_pressed_dispatcher_owner;

    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;

    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;

    public static final int visible = R.id.visible;

    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;

    public static final int west = R.id.west;

    public static final int withinBounds = R.id.withinBounds;

    /**
     * In wrap, wrap_content and wrap_content_constrained, each longer name extends the previous
     * one and sorts after it; all three read separate R.id fields.
     */
    public static final int wrap = R.id.wrap;

    public static final int wrap_content = R.id.wrap_content;

    public static final int wrap_content_constrained = R.id.wrap_content_constrained;

    /**
     * x_left and x_right come after every name that starts below 'x', and before zero_corner_chip.
     */
    public static final int x_left = R.id.x_left;

    public static final int x_right = R.id.x_right;

    /**
     * This is the last field. New names that sort after "zero_corner_chip" go below it to keep the
     * character order.
     */
    public static final int zero_corner_chip = R.id.zero_corner_chip;
}
