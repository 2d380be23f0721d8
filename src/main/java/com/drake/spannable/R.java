package com.drake.spannable;

public final class R {

    public static final class string {

        public static int abc_action_bar_home_description = 2131755224;

        public static int abc_action_bar_up_description = 2131755225;

        public static int abc_action_menu_overflow_description = 2131755226;

        public static int abc_action_mode_done = 2131755227;

        public static int abc_activity_chooser_view_see_all = 2131755228;

        public static int abc_activitychooserview_choose_application = 2131755229;

        public static int abc_capital_off = 2131755230;

        public static int abc_capital_on = 2131755231;

        public static int abc_menu_alt_shortcut_label = 2131755232;

        public static int abc_menu_ctrl_shortcut_label = 2131755233;

        public static int abc_menu_delete_shortcut_label = 2131755234;

        public static int abc_menu_enter_shortcut_label = 2131755235;

        public static int abc_menu_function_shortcut_label = 2131755236;

        public static int abc_menu_meta_shortcut_label = 2131755237;

        public static int abc_menu_shift_shortcut_label = 2131755238;

        public static int abc_menu_space_shortcut_label = 2131755239;

        public static int abc_menu_sym_shortcut_label = 2131755240;

        public static int abc_prepend_shortcut_label = 2131755241;

        public static int abc_search_hint = 2131755242;

        public static int abc_searchview_description_clear = 2131755243;

        public static int abc_searchview_description_query = 2131755244;

        public static int abc_searchview_description_search = 2131755245;

        public static int abc_searchview_description_submit = 2131755246;

        public static int abc_searchview_description_voice = 2131755247;

        public static int abc_shareactionprovider_share_with = 2131755248;

        public static int abc_shareactionprovider_share_with_application = 2131755249;

        public static int abc_toolbar_collapse_description = 2131755250;

        public static int search_menu_title = 2131755703;

        public static int status_bar_notification_info_overflow = 2131755709;
    }
}
