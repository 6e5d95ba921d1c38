/*
 * Holds view identifiers as static final ints that other code reads by field name; for example,
 * IdRes.title gives 2131362393. Most fields are compile-time constants set where they are
 * declared. The eleven dialog_rating fields are blank finals that the static initializer fills
 * once. Constants are copied into each class that uses them when that class compiles, while the
 * dialog_rating values are read from this class at run time, after it has been initialized.
 */
package app.res;

/**
 * The class is final and every field is final, so its state is fixed once the class has loaded;
 * nothing is assigned after the static initializer.
 */
public final class IdRes {
    /**
     * Each initialized field is a constant expression, so a reference such as IdRes.action0
     * compiles to the literal 2131361853 in the class that uses it. A changed value here does not
     * reach code compiled earlier until that code is rebuilt. These constants can also serve as
     * switch case labels.
     */
    public static final int action0 = 2131361853;
    public static final int action_bar = 2131361855;
    public static final int action_bar_activity_content = 2131361856;
    public static final int action_bar_container = 2131361857;
    public static final int action_bar_root = 2131361858;
    public static final int action_bar_spinner = 2131361859;
    public static final int action_bar_subtitle = 2131361860;
    public static final int action_bar_title = 2131361861;
    /**
     * Values rise in declaration order but are not contiguous: action_bar_title is 2131361861 and
     * action_container is 2131361864, which skips two numbers. Nothing in the class depends on
     * that order or on the gaps. No check stops two fields from sharing a value, and anything
     * keyed by the int could not tell two such fields apart.
     */
    public static final int action_container = 2131361864;
    public static final int action_context_bar = 2131361865;
    public static final int action_divider = 2131361866;
    public static final int action_image = 2131361867;
    public static final int action_menu_divider = 2131361869;
    public static final int action_menu_presenter = 2131361870;
    public static final int action_mode_bar = 2131361871;
    public static final int action_mode_bar_stub = 2131361872;
    public static final int action_mode_close_button = 2131361873;
    public static final int action_text = 2131361875;
    public static final int actions = 2131361876;
    public static final int activity_chooser_view_content = 2131361877;
    public static final int add = 2131361885;
    public static final int alertTitle = 2131361892;
    public static final int always = 2131361894;
    public static final int beginning = 2131361931;
    public static final int bottom = 2131361934;
    public static final int buttonPanel = 2131361954;
    public static final int cancel_action = 2131361961;
    public static final int checkbox = 2131361972;
    public static final int chronometer = 2131361976;
    public static final int collapseActionView = 2131361982;
    public static final int contentPanel = 2131361989;
    public static final int custom = 2131361997;
    public static final int customPanel = 2131361998;
    public static final int decor_content_parent = 2131362009;
    public static final int default_activity_button = 2131362010;
    public static final int disableHome = 2131362034;
    public static final int edit_query = 2131362039;
    public static final int end = 2131362047;
    public static final int end_padder = 2131362048;
    public static final int expand_activities_button = 2131362053;
    public static final int expanded_menu = 2131362054;
    public static final int home = 2131362092;
    public static final int homeAsUp = 2131362093;
    public static final int icon = 2131362095;
    public static final int icon_group = 2131362096;
    public static final int ifRoom = 2131362098;
    public static final int image = 2131362099;
    public static final int info = 2131362105;
    public static final int line1 = 2131362130;
    public static final int line3 = 2131362131;
    public static final int listMode = 2131362133;
    public static final int list_item = 2131362134;
    public static final int media_actions = 2131362148;
    public static final int middle = 2131362154;
    /**
     * These eleven fields have no initializer, so they are not constant expressions. The language
     * requires each to be assigned exactly once in the static block below, and a field added here
     * without an assignment there fails to compile. For the same reason, case
     * IdRes.dialog_rating_icon does not compile as a switch label, while case IdRes.title does;
     * compare these fields with == in an if chain instead.
     */
    public static final int dialog_rating_button_feedback_cancel;
    public static final int dialog_rating_button_feedback_submit;
    public static final int dialog_rating_button_negative;
    public static final int dialog_rating_button_positive;
    public static final int dialog_rating_buttons;
    public static final int dialog_rating_feedback;
    public static final int dialog_rating_feedback_buttons;
    public static final int dialog_rating_feedback_title;
    public static final int dialog_rating_icon;
    public static final int dialog_rating_rating_bar;
    public static final int dialog_rating_title;
    /**
     * Numbering resumes after the dialog_rating group: multiply at 2131362187 follows middle at
     * 2131362154. The group's own values, 2131362021 to 2131362031, fall between
     * default_activity_button and disableHome. Declaration order and numeric order differ only for
     * that group.
     */
    public static final int multiply = 2131362187;
    public static final int never = 2131362203;
    public static final int none = 2131362206;
    public static final int normal = 2131362207;
    public static final int notification_background = 2131362209;
    public static final int notification_main_column = 2131362210;
    public static final int notification_main_column_container = 2131362211;
    public static final int parentPanel = 2131362228;
    public static final int progress_circular = 2131362250;
    public static final int progress_horizontal = 2131362251;
    public static final int radio = 2131362252;
    public static final int right_icon = 2131362263;
    public static final int right_side = 2131362264;
    public static final int screen = 2131362276;
    public static final int scrollIndicatorDown = 2131362278;
    public static final int scrollIndicatorUp = 2131362279;
    public static final int scrollView = 2131362280;
    public static final int search_badge = 2131362282;
    public static final int search_bar = 2131362283;
    public static final int search_button = 2131362284;
    public static final int search_close_btn = 2131362285;
    public static final int search_edit_frame = 2131362286;
    public static final int search_go_btn = 2131362288;
    public static final int search_mag_icon = 2131362289;
    public static final int search_plate = 2131362290;
    public static final int search_src_text = 2131362291;
    public static final int search_voice_btn = 2131362292;
    public static final int select_dialog_listview = 2131362294;
    public static final int shortcut = 2131362300;
    public static final int showCustom = 2131362301;
    public static final int showHome = 2131362302;
    public static final int showTitle = 2131362303;
    public static final int spacer = 2131362334;
    public static final int split_action_bar = 2131362336;
    public static final int src_atop = 2131362339;
    public static final int src_in = 2131362340;
    public static final int src_over = 2131362341;
    public static final int status_bar_latest_event_content = 2131362350;
    public static final int submenuarrow = 2131362353;
    public static final int submit_area = 2131362354;
    public static final int tabMode = 2131362358;
    public static final int text = 2131362375;
    public static final int text2 = 2131362376;
    public static final int textSpacerNoButtons = 2131362378;
    public static final int textSpacerNoTitle = 2131362379;
    public static final int time = 2131362388;
    public static final int title = 2131362393;
    public static final int titleDividerNoCustom = 2131362394;
    public static final int title_template = 2131362398;
    public static final int top = 2131362400;
    public static final int topPanel = 2131362401;
    public static final int up = 2131362614;
    public static final int useLogo = 2131362615;
    public static final int withText = 2131362635;
    public static final int wrap_content = 2131362637;

    static {
        // These assignments run once, when the class is initialized, and give the group eleven
        // consecutive values from 2131362021 to 2131362031. Code outside this class that reads one
        // of these fields first triggers that initialization, so it sees the assigned value, not
        // the default zero.
        dialog_rating_button_feedback_cancel = 2131362021;
        dialog_rating_button_feedback_submit = 2131362022;
        dialog_rating_button_negative = 2131362023;
        dialog_rating_button_positive = 2131362024;
        dialog_rating_buttons = 2131362025;
        dialog_rating_feedback = 2131362026;
        dialog_rating_feedback_buttons = 2131362027;
        dialog_rating_feedback_title = 2131362028;
        dialog_rating_icon = 2131362029;
        dialog_rating_rating_bar = 2131362030;
        dialog_rating_title = 2131362031;
    }
}
