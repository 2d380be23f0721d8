/*
 * Keeps the app's token and signKey in memory, copies them into HttpApiClient and AuthCache, and
 * fetches new credentials from the launch-startup gateways. Stored values are read lazily from
 * AuthCache on first access. The suspend paths take the shared mutex before writing. When a
 * transport reports the token invalid, recoverInvalidCredential clears it only if it still matches
 * what the caller saw, then tears down MQTT, warns a logged-in user, fetches a new credential and
 * applies its backup domains. Concurrent callers holding the same token share one Deferred, so
 * only one recovery runs at a time.
 */
package app.renratec.bind.business.impl

import app.bridge.DomainFacade
import app.bridge.IboDispatchFacade
import app.bridge.LoginFacade
import app.bridge.MediaFacade
import app.bridge.ProfileFacade
import app.bridge2.AppConfig
import app.bridge2.DeviceInfoBridge
import app.bridge2.DeviceProfile
import app.bridge2.JsonBridge
import app.facade.DeviceInfoFacade
import app.ibo.NotificationRequestIBO
import app.renratec.bind.app.AppEntry
import gateway.AuthCache
import gateway.LaunchStartupGateway
import gateway.LaunchStartupNoArgGateway
import gateway.MqttIdentityLocalGateway
import transport.mqtt.MqttSdkTransport
import app.renratec.bind.repository.entity.AuthLocalEntity
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.response.LaunchStartupResponse
import enums.AuthScene
import enums.CacheScope
import enums.ResultCode
import flow.CallChannel
import flow.TransportType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import network.HttpApiClient

/**
 * 登录引导业务层。
 * 维护 `token/signKey` 状态并编排登录启动流程。
 */
object UserAuthBusinessImpl {
    /**
     * Set once the first read from AuthCache completes. After that, getters serve the in-memory
     * fields, which storeAuth keeps current.
     */
    @Volatile
    private var loaded = false
    /**
     * An empty string means no credential. Being volatile lets unlocked readers such as
     * getCachedToken see the latest write.
     */
    @Volatile
    private var cachedToken = ""
    @Volatile
    private var cachedSignKey = ""
    /**
     * Guards the compare-and-clear of cachedToken and every change to recoveryDeferred. kotlinx
     * Mutex is not reentrant, so code already inside the lock calls storeAuth directly instead of
     * saveAuth.
     */
    private val mutex = Mutex()

    // 正在进行的凭证恢复任务，保证同一时间只有一个恢复流程
    private var recoveryDeferred: Deferred<LaunchStartupResponse?>? = null

    /**
     * 调用 `requestCredential` 请求服务端数据。
     */
    suspend fun requestCredentialAsync(): LaunchStartupResponse? {
        return requestCredential()
    }

    /**
     * 调用 `requestStartup` 请求启动数据。
     */
    suspend fun requestStartupAsync(): LaunchStartupResponse? {
        return requestStartup()
    }

    /**
     * 读取缓存的 token。
     */
    fun getCachedToken(): String? {
        // Returns "" rather than null when nothing is stored.
        loadAuthFromStorage()
        return cachedToken
    }

    /**
     * 读取缓存的 signKey。
     */
    fun getCachedSignKey(): String? {
        loadAuthFromStorage()
        return cachedSignKey
    }

    /**
     * 更新内存中的 token 与 signKey 并写入本地存储。
     */
    fun storeAuth(token: String, signKey: String) {
        // Takes no lock itself, so it is safe to call from inside mutex.withLock. Updating
        // HttpApiClient.token makes later HTTP requests carry the new value.
        cachedToken = token
        cachedSignKey = signKey
        HttpApiClient.token = token

        val local = AuthLocalEntity().apply {
            this.signKey = signKey
            this.token = token
        }
        AuthCache.setAuth(local)
    }

    /**
     * 清空已保存的凭证。
     */
    suspend fun clearAuth() {
        // Empty strings match what loadAuthFromStorage produces when no entity is stored.
        saveAuth(token = "", signKey = "")
    }

    /**
     * 当本地缓存仍是当前凭证时，以单飞方式执行凭证恢复：
     * 清除凭证并重新请求凭证。
     */
    suspend fun recoverInvalidCredential(
        source: TransportType,
        expectedToken: String,
    ): LaunchStartupResponse? {
        val deferred =
            mutex.withLock {
                // A stale caller gets null and starts nothing. Example: two requests fail with
                // token "A". A second caller that arrives before the clear still sees "A" and
                // joins the existing Deferred. One that arrives after sees "" and returns null.
                if (cachedToken != expectedToken) {
                    return null
                }
                // LAZY start lets the Deferred be stored in recoveryDeferred before any of its
                // body runs. That body also takes the mutex, so it could not make progress until
                // this lock is released anyway.
                recoveryDeferred ?: AppEntry.scope.async(Dispatchers.IO, CoroutineStart.LAZY) {
                    performInvalidCredentialRecovery(
                        source = source,
                        expectedToken = expectedToken,
                    )
                }.also { created ->
                    recoveryDeferred = created
                    // The completion handler cannot suspend, so it launches a coroutine to take
                    // the mutex. The identity check in clearRecoveryDeferred keeps a newer task
                    // from being cleared.
                    created.invokeOnCompletion {
                        AppEntry.scope.launch(Dispatchers.IO) {
                            clearRecoveryDeferred(created)
                        }
                    }
                }
            }
        // start() only has an effect for the first caller. Every waiter then awaits the same
        // result, and await rethrows if the recovery failed.
        deferred.start()
        return deferred.await()
    }

    /**
     * 在锁内保存 token 与 signKey 并持久化。
     */
    private suspend fun saveAuth(token: String, signKey: String) {
        mutex.withLock {
            storeAuth(token, signKey)
        }
    }

    /**
     * This is an unlocked check-then-set. The fields are filled before loaded is set, so readers
     * that see loaded as true also see the loaded values.
     */
    private fun loadAuthFromStorage() {
        if (loaded) return
        val local = AuthCache.getAuth()
        cachedToken = local?.token ?: ""
        cachedSignKey = local?.signKey ?: ""
        HttpApiClient.token = cachedToken
        loaded = true
    }

    /**
     * 当缓存的 token 与 expectedToken 一致时清空凭证，返回是否已清空。
     */
    private suspend fun clearIfCurrentToken(expectedToken: String): Boolean {
        return mutex.withLock {
            if (cachedToken != expectedToken) {
                false
            } else {
                storeAuth("", "")
                true
            }
        }
    }

    /**
     * 执行凭证恢复：清空当前凭证、等待连接状态、清除 MQTT 身份，
     * 已登录时提示退出并更新本地资料，随后重新请求凭证并应用备用域名。
     */
    private suspend fun performInvalidCredentialRecovery(
        source: TransportType,
        expectedToken: String,
    ): LaunchStartupResponse? {
        // Re-checks under the lock, because the token may have changed since
        // recoverInvalidCredential released it.
        if (!clearIfCurrentToken(expectedToken = expectedToken)) {
            return null
        }
        // Login state is read before teardown so the warning and profile update depend on the
        // state before recovery.
        val isLoginBefore = LoginFacade.isLoggedIn()
        // The MQTT connection is closed and released, and only then is the MQTT identity
        // cleared.
        MqttSdkTransport.disconnect()
        MqttSdkTransport.release()
        MqttIdentityLocalGateway.clearMqttIdentity()
        // The warning goes out on the REMOTE channel, tagged with the transport that reported the
        // failure.
        if (isLoginBefore) {
            val ibo = NotificationRequestIBO(
                msgId = -10081,
                title = DeviceInfoFacade.localize("global_warning_logoutTitle"),
                body = DeviceInfoFacade.localize("global_warning_logoutBody"),
                avatar = null,
                sound = "sound_notification_urge.mp3",
                scene = CallChannel.REMOTE,
                source = source,
                onHangUpClick = null,
                onAcceptClick = null,
            )
            IboDispatchFacade.send(ibo)
            ProfileFacade.updateProfileAllScope(scope = CacheScope.LOCAL_ONLY)
        }
        // requestCredential saves the new token through saveAuth. On failure this returns null,
        // leaving the token empty and the domains unchanged.
        val credential = UserAuthBusinessImpl.requestCredentialAsync()
            ?: return null
        DomainFacade.applyBackupDomains(
            backupDomain = credential.backupDomain,
            backupStaticDomain = credential.backupStaticDomain,
            backupUserStaticDomain = credential.backupUserStaticDomain,
            backupChatStaticDomain = credential.backupChatStaticDomain,
        )
        MediaFacade.refreshConfig(authScene = AuthScene.TOKEN_CHANGE)
        return credential
    }

    /**
     * 若传入的任务仍是当前恢复任务，则将其清除。
     */
    private suspend fun clearRecoveryDeferred(deferred: Deferred<LaunchStartupResponse?>) {
        mutex.withLock {
            if (recoveryDeferred === deferred) {
                recoveryDeferred = null
            }
        }
    }

    /**
     * 请求登录启动数据。
     *
     * 调用 [LaunchStartupNoArgGateway.fetchLaunchStartup] 完成请求，成功时保存返回的 token 与 signKey。
     *
     * @return 登录启动数据，请求失败时返回 null
     */
    private suspend fun requestCredential(): LaunchStartupResponse? {
        val kotlinResult = LaunchStartupNoArgGateway.fetchLaunchStartup()
        // A non-success code returns null and leaves stored credentials untouched. A success with
        // null data stores "" for both values, which clears them.
        if (ResultCode.SUCCESS.code != kotlinResult.code) return null
        val data = kotlinResult.data
        saveAuth(token = data?.token.orEmpty(), signKey = data?.signKey.orEmpty())
        return data
    }

    /**
     * 使用完整请求体请求启动数据，成功时保存返回的 token 与 signKey。
     */
    private suspend fun requestStartup(): LaunchStartupResponse? {
        // Same save-and-return handling as requestCredential; only the request body differs.
        val request = buildLaunchStartupRequest()
        val kotlinResult = LaunchStartupGateway.fetchLaunchStartupWithRequest(request)
        if (ResultCode.SUCCESS.code != kotlinResult.code) return null
        val data = kotlinResult.data
        saveAuth(token = data?.token.orEmpty(), signKey = data?.signKey.orEmpty())
        return data
    }

    /**
     * 构建完整的登录启动请求体。
     *
     * 整合设备信息（platform/os），应用版本，
     * imei/androidId，渠道及版本信息（channel/appVersion/appVersionName），
     * 以及完整 deviceInfo JSON。
     */
    private fun buildLaunchStartupRequest(): LaunchStartupRequest {
        // Blank imei and androidId are sent as "none". A null ROM name becomes "", and a null or
        // empty ROM version becomes "0".
        return LaunchStartupRequest(
            platform = DeviceProfile.platform,
            manufacturer = DeviceProfile.manufacturer,
            brand = DeviceProfile.brand,
            model = DeviceProfile.model,
            osVersion = DeviceProfile.osVersion,
            osApiVersion = DeviceProfile.osApiVersion,
            uosName = DeviceInfoBridge.getRomName() ?: "",
            uosVersion = DeviceInfoBridge.getRomVersion()?.takeIf { it.isNotEmpty() } ?: "0",
            channel = AppEntry.getInstance().packageInfo.channel,
            appVersion = AppConfig.versionCodeText,
            appVersionName = AppConfig.appVersionName,
            imei = DeviceProfile.imei.takeIf { it.isNotBlank() } ?: "none",
            androidId = DeviceProfile.androidId.takeIf { it.isNotBlank() } ?: "none",
            deviceInfo = JsonBridge.toJson(DeviceProfile.deviceInfo),
        )
    }
}
