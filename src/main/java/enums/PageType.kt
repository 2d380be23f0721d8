package enums

/**
 * The pages of the host activity's NavHost. [route] is the destination name that
 * root/PageNavigation registers and RouteHelperImpl navigates to.
 */
enum class PageType(val route: String) {
    ACCOUNT_PROFILE_PAGE("accountProfilePage"),
    ACTIVITY_ALERTS_SETTINGS_PAGE("activityAlertsSettingsPage"),
    ACTIVITY_LOG_PAGE("activityLogPage"),
    ADDRESS_LABEL_MANAGE_PAGE("addressLabelManagePage"),
    ADDRESS_LABEL_SAVE_PAGE("addressLabelSavePage"),
    CHAT_HISTORY_PAGE("chatHistoryPage"),
    CHAT_MESSAGE_PAGE("chatMessagePage"),
    CHAT_SETTINGS_PAGE("chatSettingsPage"),
    CHAT_THEME_PAGE("chatThemePage"),
    DAILY_SUMMARY_PAGE("dailySummaryPage"),
    FEEDBACK_HISTORY_PAGE("feedbackHistoryPage"),
    FEEDBACK_SUBMIT_PAGE("feedbackSubmitPage"),
    FOOTPRINTS_PAGE("footprintsPage"),
    HOME_PAGE("homePage"),
    INTERNAL_WEB_PAGE("internalWebPage"),
    LOCALIZATION_SETTINGS_PAGE("localizationSettingsPage"),
    LOCATION_SETTINGS_PAGE("locationSettingsPage"),
    LOGIN_PAGE("loginPage"),
    MAP_PICKER_PAGE("mapPickerPage"),
    MEET_HISTORY_PAGE("meetHistoryPage"),
    NOTIFICATION_SETTINGS_PAGE("notificationSettingsPage"),
    PAIR_BY_BIND_CODE_PAGE("pairByBindCodePage"),
    PAIR_BY_QR_CODE_PAGE("pairByQrCodePage"),
    PAIR_WITH_PARTNER_PAGE("pairWithPartnerPage"),
    PERMISSION_GUIDE_PAGE("permissionGuidePage"),
    PHOTO_CAPTURE_PAGE("photoCapturePage"),
    PHOTO_EDIT_PAGE("photoEditPage"),
    PHOTO_PREVIEW_PAGE("photoPreviewPage"),
    PREFERENCE_PAGE("preferencePage"),
    PREMIUM_PAGE("premiumPage"),
    PROFILE_SETUP_PAGE("profileSetupPage"),
    SAFE_WATCH_SETTINGS_PAGE("safeWatchSettingsPage"),
    TRIP_DETAILS_PAGE("tripDetailsPage"),
    VERIFICATION_PAGE("verificationPage");

    /** The route under the name the page-state code reads it by. */
    val value: String get() = route

    /** The route under the name the "viewing now" code reads it by. */
    val path: String get() = route

    companion object {
        /** The page whose route (or constant name) is [name]; null for an unknown name. */
        fun fromName(name: String?): PageType? =
            entries.firstOrNull { it.route == name || it.name == name }
    }
}
