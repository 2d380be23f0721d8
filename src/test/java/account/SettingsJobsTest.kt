package account

import android.accessibilityservice.AccessibilityService
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.chat.business.PermissionBusinessImpl
import app.chat.viewmodel.PreferenceViewModelImpl
import app.home.map.PreferenceMenuItem
import app.chat.viewmodel.PremiumViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.renratec.bind.platform.accessibility.BindAccessibilityService
import app.renratec.bind.repository.request.ActivityAlertsSettingsRequest
import enums.AppLanguage
import enums.MenuItemType
import enums.PageType
import gateway.ActivityAlertsSettingsGateway
import gc.NotifyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.LanguageHolder
import state.UserHolder
import testsupport.acceptTerms
import testsupport.boundsOf
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.tap
import testsupport.tapBarIcon
import testsupport.type
import java.time.Duration

/** Settings, premium and permission jobs of a signed-in account, each page opened through the host's navigation. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /** The host's pages recompose through the Compose test rule (as ActionJobsTest's do). */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private lateinit var session: Session

    @Before
    fun start() {
        session = Session(compose::waitForIdle)
        session.signIn("13800000061")
    }

    @After
    fun stop() = session.close()

    @Test
    fun eachSettingsPageOpensThroughTheHost() {
        val pages = listOf(
            PageType.PREFERENCE_PAGE, PageType.ACCOUNT_PROFILE_PAGE, PageType.NOTIFICATION_SETTINGS_PAGE,
            PageType.ACTIVITY_ALERTS_SETTINGS_PAGE, PageType.LOCATION_SETTINGS_PAGE, PageType.PERMISSION_GUIDE_PAGE,
            PageType.PREMIUM_PAGE, PageType.FEEDBACK_SUBMIT_PAGE, PageType.FEEDBACK_HISTORY_PAGE,
            PageType.PAIR_WITH_PARTNER_PAGE,
        )
        for (page in pages) {
            runBlocking { NavigationFacade.navigateTo(page, null) }
            settle { NavigationFacade.getCurrentRoute() == page.route }
            assertEquals(page.route, NavigationFacade.getCurrentRoute())
        }
    }

    /** The settings hub's rows open their pages; a partner's page sends an unpaired account to pairing. */
    @Test
    fun settingsHubRowsOpenTheirPages() {
        val hub = PreferenceViewModelImpl()
        for ((row, page) in listOf(MenuItemType.LANGUAGE_SETTING to PageType.LOCALIZATION_SETTINGS_PAGE,
                MenuItemType.ACTIVITY_LOG to PageType.PAIR_WITH_PARTNER_PAGE)) {
            runBlocking { hub.onMenuItemClick(PreferenceMenuItem(row, "")) }
            settle { NavigationFacade.getCurrentRoute() == page.route }
            assertEquals(page.route, NavigationFacade.getCurrentRoute())
        }
        hub.stopCollectingBadge()
    }

    /** Feedback history's "+" opens the form as a panel, which stays open while an issue type is picked in its sheet;
     *  without a description nothing is sent; sent, the form closes and the history lists it. */
    @Test
    fun feedbackIsSubmittedOnlyCompleteAndShowsInTheHistory() {
        compose.acceptTerms()
        runBlocking { NavigationFacade.navigateTo(PageType.FEEDBACK_HISTORY_PAGE, null) }
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.FEEDBACK_HISTORY_PAGE.route }
        compose.tapBarIcon(across = DeviceInfoFacade.localize("FeedbackHistory_Title"))
        // the form opens its issue-type sheet by itself once the types are loaded
        compose.tap("Other")
        val form = DeviceInfoFacade.localize("FeedbackSubmit_WhatTypeOfIssueIsThis")
        compose.tapBarIcon()
        val empty = DeviceInfoFacade.localize("global_toast_empty")
        compose.runUntil { NotifyStore.getValue().isVisible && NotifyStore.getValue().message == empty }
        assertEquals(empty, NotifyStore.getValue().message)

        compose.type("the map stays blank")
        compose.tapBarIcon()
        compose.tap(DeviceInfoFacade.localize("global_button_confirm"))
        compose.runUntil { !compose.shows(form) }
        assertFalse(compose.shows(form))
        // opened again, the history lists it
        runBlocking { NavigationFacade.goBack(null, null) }
        compose.runUntil { NavigationFacade.getCurrentRoute() != PageType.FEEDBACK_HISTORY_PAGE.route }
        runBlocking { NavigationFacade.navigateTo(PageType.FEEDBACK_HISTORY_PAGE, null) }
        compose.runUntil { compose.shows("the map stays blank") }
        assertTrue(compose.shows("the map stays blank"))
    }

    /** The language page's row (its label as text) opens the sheet; the other language picked there is applied. */
    @Test
    fun chosenLanguageIsSavedAndApplied() {
        compose.acceptTerms()
        val other = if (LanguageHolder.language == AppLanguage.ENGLISH) AppLanguage.CHINESE else AppLanguage.ENGLISH
        runBlocking { NavigationFacade.navigateTo(PageType.LOCALIZATION_SETTINGS_PAGE, null) }
        compose.tap(DeviceInfoFacade.localize("LocalizationSettings_Language"))
        compose.tap(DeviceInfoFacade.localize(if (other == AppLanguage.CHINESE) "LocalizationSettings_Language_SimplifiedChinese" else "LocalizationSettings_Language_English"))
        compose.runUntil { LanguageHolder.language == other }
        assertEquals(other, LanguageHolder.language)
    }

    /** The activity alerts page's "Battery" switch turned on is saved on the server, which answers it on the next start. */
    @Test
    fun activityAlertToggleIsSavedAndReadBack() {
        compose.acceptTerms()
        runBlocking { NavigationFacade.navigateTo(PageType.ACTIVITY_ALERTS_SETTINGS_PAGE, null) }
        val battery = DeviceInfoFacade.localize("ActivityAlerts_Battery")
        compose.runUntil { compose.shows(battery) }
        // the switch: the narrowest tappable node across the row, scrolled into view
        val row = compose.boundsOf(battery)
        val switch = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { row.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }.minBy { it.boundsInRoot.width }.id
        compose.onNode(SemanticsMatcher("the switch") { it.id == switch }).performScrollTo().performClick()
        fun saved() = runBlocking { ActivityAlertsSettingsGateway.updateActivityAlertsSettings(ActivityAlertsSettingsRequest()) }.data?.settings
        compose.runUntil { saved()?.batteryNotice == 1 }
        assertEquals(1, saved()?.batteryNotice)
    }

    /** The billing stand-in offers no goods: purchase stops with a tip and the account stays unpaid. */
    @Test
    fun purchaseWithoutAnOfferedProductLeavesTheAccountUnpaid() {
        val viewModel = PremiumViewModelImpl()
        runBlocking { viewModel.loadModelFromService(true) }
        runBlocking { viewModel.onPurchaseClick() }
        settle { NotifyStore.getValue().isVisible && NotifyStore.getValue().message == DeviceInfoFacade.localize("global_toast_requestFailed") }
        assertEquals(DeviceInfoFacade.localize("global_toast_requestFailed"), NotifyStore.getValue().message)
        assertFalse(UserHolder.isVip())
    }

    /** The permission guide asks for a return; when Android connects the accessibility service it goes back to the app. */
    @Test
    fun accessibilityServiceConnectsAndGoesBackToTheApp() {
        PermissionBusinessImpl.markResumePending()
        val controller = Robolectric.buildService(BindAccessibilityService::class.java).create()
        // Android calls the protected onServiceConnected once it has bound the service
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }
            .invoke(controller.get())
        assertTrue(BindAccessibilityService.getRunning())
        var backs = emptyList<Int>()
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            backs = shadowOf(controller.get()).globalActionsPerformed
            if (backs.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        assertNotEquals(emptyList<Int>(), backs)
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, backs.first())
        controller.destroy()
        assertFalse(BindAccessibilityService.getRunning())
    }
}
