/*
 * Holds named int constants, one per view name, listed alphabetically with values that rise in the
 * same order. The class is final with only static fields, so callers read ViewIds.name directly.
 * Most fields are compile-time constants. Five are blank finals set in the static block at the
 * end, which makes reading them an ordinary field load that first runs class initialization.
 */
package app.ui;

public final class ViewIds {

  /**
   * Values rise strictly from this field to the last, including the five assigned in the static
   * block. Gaps between neighbours, such as from alertTitle to async, are left as they are.
   */
  public static final int action_bar = 2131296270;
  public static final int action_bar_activity_content = 2131296271;
  public static final int action_bar_container = 2131296272;
  public static final int action_bar_root = 2131296273;
  public static final int action_bar_spinner = 2131296274;
  public static final int action_bar_subtitle = 2131296275;
  public static final int action_bar_title = 2131296276;
  public static final int action_container = 2131296277;
  public static final int action_context_bar = 2131296278;
  public static final int action_divider = 2131296279;
  public static final int action_image = 2131296280;
  public static final int action_menu_divider = 2131296281;
  public static final int action_menu_presenter = 2131296282;
  public static final int action_mode_bar = 2131296283;
  public static final int action_mode_bar_stub = 2131296284;
  public static final int action_mode_close_button = 2131296285;
  public static final int action_text = 2131296286;
  public static final int actions = 2131296287;
  public static final int activity_chooser_view_content = 2131296288;
  public static final int add = 2131296289;
  public static final int alertTitle = 2131296290;
  public static final int async = 2131296306;
  public static final int blocking = 2131296324;
  public static final int bottom = 2131296328;
  public static final int buttonPanel = 2131296335;
  /**
   * cancel, like colorHex, colorIndicator, colorPickerView and ok, is a blank final whose value
   * comes from the static block below. Reads of it are not inlined as a number, and it cannot be
   * used as a case label in a switch.
   */
  public static final int cancel;
  public static final int checkbox = 2131296350;
  public static final int chronometer = 2131296351;
  /**
   * The three color fields are assigned consecutively in the static block, keeping their values
   * adjacent and in name order.
   */
  public static final int colorHex;
  public static final int colorIndicator;
  public static final int colorPickerView;
  public static final int contentPanel = 2131296366;
  public static final int custom = 2131296379;
  public static final int customPanel = 2131296380;
  public static final int decor_content_parent = 2131296381;
  public static final int default_activity_button = 2131296382;
  public static final int edit_query = 2131296396;
  public static final int end = 2131296397;
  public static final int expand_activities_button = 2131296398;
  public static final int expanded_menu = 2131296399;
  public static final int forever = 2131296420;
  public static final int gone = 2131296491;
  public static final int home = 2131296496;
  public static final int icon = 2131296498;
  public static final int icon_group = 2131296501;
  public static final int image = 2131296503;
  public static final int info = 2131296512;
  public static final int invisible = 2131296529;
  public static final int italic = 2131296530;
  public static final int left = 2131296602;
  public static final int line1 = 2131296604;
  public static final int line3 = 2131296605;
  public static final int listMode = 2131296606;
  public static final int list_item = 2131296607;
  public static final int message = 2131296639;
  public static final int multiply = 2131296641;
  public static final int none = 2131296647;
  public static final int normal = 2131296648;
  public static final int notification_background = 2131296649;
  public static final int notification_main_column = 2131296650;
  public static final int notification_main_column_container = 2131296651;
  /**
   * Although set in the static block, ok still falls between notification_main_column_container
   * and packed by value, matching its name order.
   */
  public static final int ok;
  public static final int packed = 2131296663;
  public static final int parent = 2131296664;
  public static final int parentPanel = 2131296665;
  public static final int percent = 2131296666;
  public static final int progress_circular = 2131296668;
  public static final int progress_horizontal = 2131296669;
  public static final int radio = 2131296670;
  public static final int right = 2131296688;
  public static final int right_icon = 2131296690;
  public static final int right_side = 2131296691;
  public static final int screen = 2131296692;
  public static final int scrollIndicatorDown = 2131296693;
  public static final int scrollIndicatorUp = 2131296694;
  public static final int scrollView = 2131296695;
  public static final int search_badge = 2131296696;
  public static final int search_bar = 2131296697;
  public static final int search_button = 2131296698;
  public static final int search_close_btn = 2131296699;
  public static final int search_edit_frame = 2131296700;
  public static final int search_go_btn = 2131296701;
  public static final int search_mag_icon = 2131296702;
  public static final int search_plate = 2131296703;
  public static final int search_src_text = 2131296704;
  public static final int search_voice_btn = 2131296705;
  public static final int select_dialog_listview = 2131296706;
  public static final int shortcut = 2131296712;
  public static final int spacer = 2131296718;
  public static final int split_action_bar = 2131296719;
  public static final int spread = 2131296720;
  public static final int spread_inside = 2131296721;
  public static final int src_atop = 2131296722;
  public static final int src_in = 2131296723;
  public static final int src_over = 2131296724;
  public static final int start = 2131296726;
  public static final int submenuarrow = 2131296727;
  public static final int submit_area = 2131296728;
  public static final int tabMode = 2131296743;
  public static final int tag_transition_group = 2131296744;
  public static final int text = 2131296747;
  public static final int text2 = 2131296748;
  public static final int textSpacerNoButtons = 2131296782;
  public static final int textSpacerNoTitle = 2131296783;
  public static final int time = 2131296807;
  public static final int title = 2131296808;
  public static final int titleDividerNoCustom = 2131296811;
  public static final int title_template = 2131296829;
  public static final int top = 2131296830;
  public static final int topPanel = 2131296832;
  public static final int uniform = 2131296837;
  public static final int up = 2131296838;
  public static final int wrap = 2131296842;
  public static final int wrap_content = 2131296843;

  static {
    // Each blank final declared above must be assigned exactly once here, or the class does not
    // compile. The block runs once, when ViewIds initializes, before any read of these five fields
    // completes, so outside readers never see them as 0.
    cancel = 2131296337;
    colorHex = 2131296357;
    colorIndicator = 2131296358;
    colorPickerView = 2131296359;
    ok = 2131296652;
  }
}
