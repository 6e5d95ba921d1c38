/*
 * Holds string resource identifiers as static final ints. Most are compile-time constants fixed
 * where they are declared; the seven rating_dialog fields are blank finals assigned once in the
 * static initializer.
 */
package app.res;

public final class StringRes {

    public static final int abc_action_bar_home_description = 2131886094;
    public static final int abc_action_bar_up_description = 2131886095;
    public static final int abc_action_menu_overflow_description = 2131886096;
    public static final int abc_action_mode_done = 2131886097;
    public static final int abc_activity_chooser_view_see_all = 2131886098;
    public static final int abc_activitychooserview_choose_application = 2131886099;
    public static final int abc_capital_off = 2131886100;
    public static final int abc_capital_on = 2131886101;
    public static final int abc_search_hint = 2131886112;
    public static final int abc_searchview_description_clear = 2131886113;
    public static final int abc_searchview_description_query = 2131886114;
    public static final int abc_searchview_description_search = 2131886115;
    public static final int abc_searchview_description_submit = 2131886116;
    public static final int abc_searchview_description_voice = 2131886117;
    public static final int abc_shareactionprovider_share_with = 2131886118;
    public static final int abc_shareactionprovider_share_with_application = 2131886119;
    public static final int abc_toolbar_collapse_description = 2131886120;
    public static final int app_name = 2131886125;
    /**
     * These seven have no initializer, so they are not constant expressions. Each must get exactly
     * one assignment in the static block, and unlike app_name they cannot appear as switch case
     * labels.
     */
    public static final int rating_dialog_cancel;
    public static final int rating_dialog_experience;
    public static final int rating_dialog_feedback_title;
    public static final int rating_dialog_maybe_later;
    public static final int rating_dialog_never;
    public static final int rating_dialog_submit;
    public static final int rating_dialog_suggestions;
    public static final int search_menu_title = 2131886380;
    public static final int status_bar_notification_info_overflow = 2131886398;

    static {
        // These run once at class initialization. The values are consecutive, 2131886364 to
        // 2131886370, and sit numerically between app_name at 2131886125 and search_menu_title at
        // 2131886380, which matches where they are declared.
        rating_dialog_cancel = 2131886364;
        rating_dialog_experience = 2131886365;
        rating_dialog_feedback_title = 2131886366;
        rating_dialog_maybe_later = 2131886367;
        rating_dialog_never = 2131886368;
        rating_dialog_submit = 2131886369;
        rating_dialog_suggestions = 2131886370;
    }
}
