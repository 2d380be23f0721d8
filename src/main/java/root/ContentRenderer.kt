package root

import activitylog.AccountProfilePage
import activitylog.ActivityAlertsSettingsPage
import activitylog.ActivityLogPage
import activitylog.AddressLabelManagePage
import activitylog.AddressLabelSavePage
import activitylog.ChatHistoryPage
import activitylog.ChatMessagePage
import activitylog.ChatSettingsPage
import activitylog.ChatThemePage
import activitylog.DailySummaryPage
import activitylog.FeedbackHistoryPage
import activitylog.FeedbackSubmitPage
import activitylog.FootprintsPage
import activitylog.HomePage
import activitylog.InternalWebPage
import activitylog.LocalizationSettingsPage
import activitylog.LocationSettingsPage
import activitylog.LoginPage
import activitylog.MapPickerPage
import activitylog.MeetHistoryPage
import activitylog.NotificationSettingsPage
import activitylog.PairByBindCodePage
import activitylog.pairByQRCodePage
import activitylog.PairWithPartnerPage
import activitylog.PermissionGuidePage
import activitylog.PhotoEditPage
import activitylog.PhotoCapturePage
import activitylog.PhotoPreviewPage
import activitylog.PreferencePage
import activitylog.PremiumPage
import activitylog.profileSetupPage
import activitylog.SafeWatchSettingsPage
import activitylog.TripDetailsPage
import activitylog.VerificationPage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavHostController
import enums.PageType

/**
 * 全局导航状态管理
 */
// CompositionLocal for NavController
private val navControllerLocal = compositionLocalOf<NavHostController?> {
    // The null default means a composable outside any provider reads no controller, so callers
    // must handle null.
    null
}

/**
 * 页面渲染器，根据页面名称渲染对应的Composable组件
 *
 * @param pageName 页面名称，由 PageType.fromName 解析为页面类型
 */
@Composable
fun ContentRenderer(pageName: String) {
    // Read once per composition; when no provider supplies a controller this is null and the
    // navigation-dependent branches fall back to the home page.
    val navController = navControllerLocal.current

    // 使用 PageType.fromName 将页面名称转换为枚举类型
    val pageType = PageType.fromName(pageName)

    // Each name maps to exactly one page. Unknown names and PageType values without their own
    // branch end in the else branch and render the home page.
    when (pageType) {
        // 业务相关页面
        PageType.LOGIN_PAGE -> LoginPage()
        PageType.MEET_HISTORY_PAGE -> MeetHistoryPage()

        // 个人中心
        PageType.ACCOUNT_PROFILE_PAGE -> AccountProfilePage()
        PageType.PROFILE_SETUP_PAGE -> profileSetupPage()
        PageType.PREMIUM_PAGE -> PremiumPage()

        // 设置中心
        PageType.PREFERENCE_PAGE -> PreferencePage()
        PageType.LOCALIZATION_SETTINGS_PAGE -> LocalizationSettingsPage()
        PageType.NOTIFICATION_SETTINGS_PAGE -> NotificationSettingsPage()
        PageType.LOCATION_SETTINGS_PAGE -> LocationSettingsPage()
        PageType.ACTIVITY_ALERTS_SETTINGS_PAGE -> ActivityAlertsSettingsPage()
        PageType.SAFE_WATCH_SETTINGS_PAGE -> SafeWatchSettingsPage()

        // 帮助与反馈
        PageType.FEEDBACK_SUBMIT_PAGE -> FeedbackSubmitPage()
        PageType.FEEDBACK_HISTORY_PAGE -> FeedbackHistoryPage()

        // 结伴
        PageType.PAIR_WITH_PARTNER_PAGE -> PairWithPartnerPage()
        PageType.PAIR_BY_BIND_CODE_PAGE -> PairByBindCodePage()
        PageType.PAIR_BY_QR_CODE_PAGE -> pairByQRCodePage()

        // 足迹
        PageType.FOOTPRINTS_PAGE -> RenderWithNavigationController(navController) {
            FootprintsPage()
        }
        PageType.ACTIVITY_LOG_PAGE -> ActivityLogPage()
        PageType.TRIP_DETAILS_PAGE -> TripDetailsPage()

        // 通用功能
        PageType.VERIFICATION_PAGE -> VerificationPage()
        PageType.PERMISSION_GUIDE_PAGE -> PermissionGuidePage()
        PageType.DAILY_SUMMARY_PAGE -> DailySummaryPage()
        PageType.ADDRESS_LABEL_SAVE_PAGE -> AddressLabelSavePage()
        PageType.ADDRESS_LABEL_MANAGE_PAGE -> AddressLabelManagePage()

        // 地图选取
        PageType.MAP_PICKER_PAGE -> MapPickerPage()

        // 内部嵌入网页
        PageType.INTERNAL_WEB_PAGE -> InternalWebPage()

        // 聊天
        PageType.CHAT_MESSAGE_PAGE -> ChatMessagePage()
        PageType.CHAT_SETTINGS_PAGE -> ChatSettingsPage()
        PageType.CHAT_THEME_PAGE -> ChatThemePage()
        PageType.CHAT_HISTORY_PAGE -> ChatHistoryPage()

        // 拍照功能
        PageType.PHOTO_CAPTURE_PAGE -> PhotoCapturePage()
        PageType.PHOTO_PREVIEW_PAGE -> PhotoPreviewPage()
        PageType.PHOTO_EDIT_PAGE -> PhotoEditPage()

        // The home page also depends on the controller, but both the null fallback and the normal
        // path render HomePage, so the output is the same either way.
        PageType.HOME_PAGE -> RenderWithNavigationController(navController) {
            HomePage()
        }

        // 未识别的页面名称走默认渲染
        else -> HomePage()
    }
}

/**
 * Gates content on a non-null controller, passing it in as a non-null argument so the content
 * lambda never sees null.
 */
@Composable
private fun RenderWithNavigationController(
    navController: NavHostController?,
    content: @Composable (NavHostController) -> Unit
) {
    // The elvis only triggers when navController is null, because content returns Unit, which is
    // never null.
    navController?.let {
        content(it)
    } ?: HomePage()
}

/**
 * 导出获取所有页面类型的方法，供外部使用
 */
fun getPageTypes(): List<PageType> = PageType.values().toList()

/**
 * 导出获取局部导航控制器的方法，供外部使用
 */
val LocalNavController: ProvidableCompositionLocal<NavHostController?> = navControllerLocal
