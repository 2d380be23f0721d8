package app.chat.business

import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.bridge2.DelayedRunBridge
import app.bridge2.DeviceInfoBridge
import app.bridge2.StringBridge
import app.ibo.AccountProfile
import app.push.honor.HonorPushExchange
import app.push.vivo.VivoPushExchange
import app.push.xiaomi.XiaomiPushExchange
import huawei.push.HuaweiPushExchangeImpl
import app.renratec.bind.repository.entity.PushTokenLocalEntity
import app.renratec.bind.repository.entity.UserPushTokenEntity
import gateway.PushTokenCache
import oppo.StateStore

/**
 * 推送 Token 管理业务实现
 *
 * 负责管理设备推送 Token 的缓存、厂商识别、以及向服务端上报。
 * 支持华为、小米、OPPO、vivo、荣耀等厂商 Token 的获取和上报。
 */
object PushTokenBusinessImpl {

    /**
     * 缓存推送 Token
     */
    suspend fun cacheToken(token: String) {
        if (StringBridge.isBlankText(token)) {
            return
        }
        PushTokenCache.setPushToken(PushTokenLocalEntity(manufacturerPushToken = token))
    }

    /**
     * 检查设备推送 Token
     *
     * 公开入口，内部调用带重试的检查逻辑
     */
    suspend fun checkDeviceToken() {
        checkDeviceTokenInternal()
    }

    /**
     * 检查设备推送 Token（内部重试实现）
     *
     * 最多尝试 3 次，每次失败且未达最大次数时延迟 2 秒后重试
     *
     * 调用链：checkDeviceToken() -> checkDeviceTokenInternal() -> tryCheckPushToken()
     */
    suspend fun checkDeviceTokenInternal() {
        val maxAttempts = 3
        val intervalMs = 2000L

        val maxRetries = maxAttempts
        // Three attempts with delays only between them: at most two waits of 2000 ms, about 4 s in
        // total, and no wait after the last failure.
        repeat(maxRetries) {
            val success = tryCheckPushToken()
            if (success) return

            if (it < maxRetries - 1) {
                DelayedRunBridge.runDelayed(intervalMs) {}
            }
        }
    }

    /**
     * 根据设备特征识别厂商
     *
     * @return 厂商标识字符串，未知厂商返回 null
     *
     * 识别顺序：
     * 1. isVivo -> vivo
     * 2. isHuawei 或 isHarmonyOs -> 华为
     * 3. isXiaomi -> 小米
     * 4. isOppoFamily -> OPPO
     * 5. isHonor -> 荣耀
     * 6. 其他 -> null
     */
    fun detectVendor(): String? {
        // The first matching branch wins, so reordering the checks changes the vendor for devices
        // that match more than one.
        return when {
            DeviceInfoBridge.isVivo() ->
                "vivo"
            DeviceInfoBridge.isHuawei() || DeviceInfoBridge.isHarmonyOs() ->
                "huawei"
            DeviceInfoBridge.isXiaomi() ->
                "xiaomi"
            DeviceInfoBridge.isOppoFamily() ->
                "oppo"
            DeviceInfoBridge.isHonor() ->
                "honor"
            else -> null
        }
    }

    /**
     * 上报指定厂商的推送 Token
     *
     * @param vendor 厂商标识，为空时使用 detectVendor() 自动识别
     * @param token 厂商推送 Token
     */
    suspend fun reportPrimaryToken(vendor: String?, token: String?) {
        // A null token becomes empty and is then rejected, like a blank one.
        val safeToken = token ?: ""
        if (StringBridge.isBlankText(safeToken)) {
            return
        }

        val actualVendor = resolveVendor(vendor)
        reportPrimaryIfNeeded(actualVendor, safeToken)
    }

    /**
     * 按厂商获取推送 Token，未知厂商或获取失败时返回 null
     */
    suspend fun fetchPrimaryToken(vendor: String): String? {
        // Any exception from a vendor loader becomes null, which the caller treats like a missing
        // token.
        return runCatching {
            when (vendor) {
                "huawei" -> HuaweiPushExchangeImpl.getToken().token
                "xiaomi" -> XiaomiPushExchange.getToken().token
                "oppo" -> StateStore.getToken().token
                "vivo" -> VivoPushExchange.getToken().token
                "honor" -> HonorPushExchange.getToken().token
                else -> null
            }
        }.getOrNull()
    }

    /**
     * 如果需要则上报 Token 到服务端
     *
     * @param vendor 厂商标识
     * @param token 推送 Token
     *
     * 1. 校验参数非空
     * 2. 缓存 Token 到本地
     * 3. 检查是否已登录
     * 4. 将 Token 信息上报到服务端 Profile 接口，失败时忽略
     */
    suspend fun reportPrimaryIfNeeded(vendor: String, token: String) {
        if (StringBridge.isBlankText(vendor) || StringBridge.isBlankText(token)) {
            return
        }

        // The token is cached before the login check, so it is kept for a later call even when
        // nothing can be uploaded now.
        cacheToken(token)

        if (!LoginFacade.isLoggedIn()) {
            return
        }

        // Any exception from building or sending the profile is dropped, and the result is not
        // checked, so callers cannot tell whether the upload worked.
        runCatching {
            val profile = AccountProfile(
                selfPushToken = UserPushTokenEntity(
                    manufacturer = vendor,
                    manufacturerToken = token
                )
            )
            ProfileFacade.saveProfile(profile)
        }
    }

    /**
     * 解析厂商标识
     *
     * 优先使用传入的 vendor 参数，为空时通过 detectVendor() 自动检测
     */
    fun resolveVendor(vendor: String?): String {
        // An empty vendor is treated like null; the result is empty when detection also finds
        // nothing, and callers must handle that.
        return vendor.orEmpty().ifEmpty { detectVendor().orEmpty() }
    }

    /**
     * 尝试获取并上报推送 Token（单次执行）
     *
     * @return true 表示 Token 获取并上报成功，false 表示失败
     *
     * 流程：
     * 1. 检查缓存中是否已有 Token
     * 2. 有 -> 直接上报缓存 Token
     * 3. 没有 -> 按厂商获取新 Token -> 缓存 -> 上报
     * 4. 未识别厂商则返回 false
     */
    suspend fun tryCheckPushToken(): Boolean {
        val cachedToken = PushTokenCache.getPushToken().manufacturerPushToken.orEmpty()
        val vendor = resolveVendor(null)

        // Vendor is checked before the cache, so a cached token is never reported and false is
        // returned when no vendor is found.
        if (vendor.isEmpty()) {
            return false
        }

        // A cached token counts as success even when the user is not logged in or the upload
        // fails, so the retry loop stops here.
        if (cachedToken.isNotEmpty()) {
            reportPrimaryIfNeeded(vendor, cachedToken)
            return true
        }

        val freshToken = fetchPrimaryToken(vendor).orEmpty()

        if (StringBridge.isBlankText(freshToken)) {
            return false
        }

        cacheToken(freshToken)
        reportPrimaryIfNeeded(vendor, freshToken)
        return true
    }
}
