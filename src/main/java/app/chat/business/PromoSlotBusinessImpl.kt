package app.chat.business

import android.content.Intent
import android.net.Uri
import app.bridge.ChatFacade
import app.bridge2.AppConfig
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import app.facade.NavigationFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.repository.entity.PromoSlotAllLocalEntity
import app.renratec.bind.repository.entity.PromoSlotBannerLocalEntity
import app.renratec.bind.repository.entity.PromoSlotUpgradeInfoLocalEntity
import app.renratec.bind.repository.request.PromoSlotAllRequest
import app.renratec.bind.repository.response.PromoSlotAllResponse
import app.renratec.bind.repository.response.PromoSlotDataResponse
import app.renratec.bind.repository.response.PromoSlotMaterialLocalModel
import app.renratec.bind.repository.response.PromoSlotMaterialResponse
import enums.ActionType
import enums.PageType
import enums.ResultCode
import gateway.PromoSlotAllCache
import gateway.PromoSlotAllGateway
import gateway.PromoSlotBannerCache
import gateway.PromoSlotUpgradeInfoCache
import params.InternalWebParam
import state.LaunchHolder
import state.UserHolder
import gb.startActivitySafely
import java.util.concurrent.TimeUnit

/**
 * The promotion slots (the home banner and the upgrade dialog) and the actions their materials,
 * notifications and links carry. Slots come from the server (/promo slot all), are kept in
 * PromoSlotAllCache, and each material is shown within its time window, its cold time and its
 * daily / total limits, counted per account in the banner and upgrade caches.
 */
object PromoSlotBusinessImpl {

    private const val LOG_MODULE = "运营位"

    /** Runs the action of a material, a notification or a link. Unknown types are only logged. */
    suspend fun handleAction(actionType: String, actionData: String, actionParams: String) {
        when (ActionType.entries.firstOrNull { it.value == actionType }) {
            ActionType.OPEN_PAGE -> PageType.fromName(actionData)?.let { NavigationFacade.navigateTo(it, null) }
            ActionType.OPEN_URL_IN_APP -> NavigationFacade.navigateTo(PageType.INTERNAL_WEB_PAGE, InternalWebParam(action = openUrlAction(actionData)))
            ActionType.OPEN_URL_OUT_APP -> openOutside(actionData)
            ActionType.AUTO_PICTURE -> ChatFacade.openAutoPictureCapture(actionParams)
            else -> DebugReportBridge.writeLog(LOG_MODULE, "handleAction", "unhandled actionType:$actionType")
        }
    }

    /** The link data is an ActionOpenUrlOBO as JSON, or a bare url. */
    private fun openUrlAction(actionData: String): ActionOpenUrlOBO {
        val parsed = if (actionData.trim().startsWith("{")) JsonBridge.fromJson<ActionOpenUrlOBO>(actionData, ActionOpenUrlOBO::class.java) else null
        val action = parsed ?: ActionOpenUrlOBO(url = actionData)
        return action.copy(url = appendPortalParams(action.url.orEmpty()))
    }

    private fun openOutside(url: String) {
        if (url.isBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppEntry.getInstance().startActivitySafely(intent)
    }

    private fun appendQuery(url: String, key: String, value: String): String {
        if (url.isBlank()) return url
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
    }

    /** Adds the signed-in account's uid to a link. */
    fun appendUidParam(url: String): String = appendQuery(url, "uid", UserHolder.selfUid.orEmpty())

    /** Adds the account and the app version to a link opened inside the app. */
    fun appendPortalParams(url: String): String =
        appendQuery(appendUidParam(url), "appVersion", AppConfig.appVersionName)

    /** Stores the slots the server sent. */
    suspend fun refresh(response: PromoSlotAllResponse) {
        PromoSlotAllCache.setPromoSlotAll(PromoSlotAllLocalEntity(promoSlotAllResponse = response))
    }

    /** Fetches the slots from the server and stores them; a failed request keeps the stored ones. */
    suspend fun launchUpgradeTask() {
        val response = PromoSlotAllGateway.fetchPromoSlotAll(PromoSlotAllRequest())
        val data = response.data
        if (response.code != ResultCode.SUCCESS.code || data == null) return
        refresh(data)
    }

    private fun dayStart(now: Long): Long {
        val offset = java.util.TimeZone.getDefault().getOffset(now)
        return now - Math.floorMod(now + offset, TimeUnit.DAYS.toMillis(1))
    }

    /** A material is shown when inside its time window and under its daily and total limits. */
    private fun isShowable(material: PromoSlotMaterialResponse, counts: PromoSlotMaterialLocalModel?, now: Long): Boolean {
        if (material.mid.isEmpty()) return false
        if (material.startTime > 0 && now < material.startTime) return false
        if (material.endTime > 0 && now > material.endTime) return false
        val dayCount = if (counts != null && counts.dayTs == dayStart(now)) counts.dayCount else 0
        if (material.dayLimit > 0 && dayCount >= material.dayLimit) return false
        if (material.totalLimit > 0 && (counts?.totalCount ?: 0) >= material.totalLimit) return false
        return true
    }

    private fun pick(slot: PromoSlotDataResponse?, lastShowTime: Long, counts: Map<String, PromoSlotMaterialLocalModel>): PromoSlotMaterialResponse {
        if (slot == null || !slot.enable) return PromoSlotMaterialResponse()
        val now = System.currentTimeMillis()
        // The slot's cold time (seconds) must have passed since the slot last showed something.
        if (slot.coldTime > 0 && now - lastShowTime < TimeUnit.SECONDS.toMillis(slot.coldTime)) return PromoSlotMaterialResponse()
        return slot.materialList.orEmpty().firstOrNull { isShowable(it, counts[it.mid], now) } ?: PromoSlotMaterialResponse()
    }

    private fun counted(counts: MutableMap<String, PromoSlotMaterialLocalModel>, mid: String, now: Long): MutableMap<String, PromoSlotMaterialLocalModel> {
        val today = dayStart(now)
        val current = counts[mid] ?: PromoSlotMaterialLocalModel(mid = mid)
        val dayCount = if (current.dayTs == today) current.dayCount + 1 else 1
        counts[mid] = current.copy(dayTs = today, dayCount = dayCount, totalCount = current.totalCount + 1)
        return counts
    }

    /** The banner material to show now; an empty material (no mid) when there is none. */
    suspend fun getBanner(): PromoSlotMaterialResponse {
        val local = PromoSlotBannerCache.getPromoSlotBanner()
        return pick(PromoSlotAllCache.getPromoSlotAll().promoSlotAllResponse.banner, local.lastShowTime, local.materialMap)
    }

    /** The upgrade material to show now; an empty material (no mid) when there is none. */
    suspend fun getUpgrade(): PromoSlotMaterialResponse {
        val local = PromoSlotUpgradeInfoCache.getPromoSlotUpgradeInfo()
        return pick(PromoSlotAllCache.getPromoSlotAll().promoSlotAllResponse.upgradeInfo, local.lastShowTime, local.materialMap)
    }

    /**
     * Counts one showing of the banner material [materialMid]; true when it was still showable
     * (in its window and under its limits) before this showing.
     */
    suspend fun confirmBannerShown(materialMid: String): Boolean {
        val local = PromoSlotBannerCache.getPromoSlotBanner()
        val now = System.currentTimeMillis()
        val material = PromoSlotAllCache.getPromoSlotAll().promoSlotAllResponse.banner?.materialList
            ?.firstOrNull { it.mid == materialMid } ?: return false
        if (!isShowable(material, local.materialMap[materialMid], now)) return false
        PromoSlotBannerCache.setPromoSlotBanner(
            PromoSlotBannerLocalEntity(lastShowTime = now, materialMap = counted(local.materialMap.toMutableMap(), materialMid, now))
        )
        return true
    }

    /** The upgrade dialog was shown (and closed): counts it and starts the slot's cold time. */
    suspend fun dismissUpgrade() {
        val material = getUpgrade()
        val local = PromoSlotUpgradeInfoCache.getPromoSlotUpgradeInfo()
        val now = System.currentTimeMillis()
        val counts = if (material.mid.isEmpty()) local.materialMap else counted(local.materialMap.toMutableMap(), material.mid, now)
        PromoSlotUpgradeInfoCache.setPromoSlotUpgradeInfo(PromoSlotUpgradeInfoLocalEntity(lastShowTime = now, materialMap = counts))
    }

    /** Another banner took the place: observers of the promo slot state hide the operation banner. */
    suspend fun hideBanner() {
        LaunchHolder.updateState { it.copy(bannerHiddenEventId = System.currentTimeMillis()) }
    }
}
