/*
 * Picks the base and static host URLs for requests from the host entity in HttpHostCache, and
 * rotates the base URL through a backup domain list when requests fail. Each resolver falls back
 * to a fixed default when the cache holds nothing usable. onFail counts failures and may arm a
 * one-shot timer; either trigger builds a new entity with the next domain, stores it, and calls
 * reset. saveEntity replaces the cached entity and also resets, so failure counts and timers never
 * carry over from an older domain list.
 */
package business

import app.renratec.bind.repository.entity.HttpHostLocalEntity
import app.renratec.bind.repository.response.LaunchStartupDomainResponse
import gateway.HttpHostCache
import enums.PageType2
import kotlinx.coroutines.Job
import app.bridge2.AppConfig
import app.bridge2.DateBridge
import app.bridge2.NetworkStateBridge
import app.bridge2.StringBridge
import app.bridge2.TaskBridge

object HttpHostBusinessImpl {

    private val lock = Any()

    /** 失败次数 */
    private var failCount = 0

    /** 重置本地域名时间到时通知 */
    private var retryJob: Job? = null

    /**
     * 重置
     */
    private fun reset() {
        failCount = 0
        // Cancelling the pending timer means a switch made by the failure count, or a new
        // saveEntity, is not followed by a second switch when the old timer fires.
        retryJob?.let { TaskBridge.cancelTask(it) }
        retryJob = null
    }

    /**
     * 取备用域名列表中当前域名的下一个
     */
    private fun pickNextDomain(localEntity: HttpHostLocalEntity): String? {
        // Example with domains [a, b, c]: current b gives c; current c stays on c because the last
        // entry is reused; a current URL not in the list also gives c.
        val backup = localEntity.backupDomain ?: return null
        val list = backup.domains ?: emptyList()
        if (list.size <= 0) {
            return null
        }
        // With no stored current URL, the position is looked up from backup.currentDomain, or from
        // the default domain when that is empty.
        val currentBaseUrl = localEntity.currentBaseUrl ?: resolveBackupDomain(backup)
        val index = list.indexOf(currentBaseUrl)
        if (index < 0) {
            return list.last()
        }
        val nextIndex = (index + 1)
        if (nextIndex > (list.size - 1)) {
            return list.last()
        }
        return list[nextIndex]
    }

    /**
     * 解析url
     * @param type PageType2
     * @return String
     */
    fun resolveUrl(type: PageType2): String {
        val localEntity = HttpHostCache.getHttpHost()
        return when (type) {
            PageType2.BASE_URL -> {
                // A stored currentBaseUrl takes priority over the backup response, so a domain
                // chosen by onFail stays in use until the cache changes.
                return localEntity?.currentBaseUrl
                    ?: resolveBackupDomain(localEntity?.backupDomain)
            }

            PageType2.BASE_HTTP_URL -> return "http://api.example"
            PageType2.CHAT_STATIC_DOMAIN -> {
                return resolveChatStaticDomain(localEntity?.backupChatStaticDomain)
            }

            PageType2.USER_STATIC_DOMAIN -> {
                return resolveUserStaticDomain(localEntity?.backupUserStaticDomain)
            }

            PageType2.STATIC_DOMAIN -> {
                return resolveStaticDomain(localEntity?.backupStaticDomain)
            }
        }
    }

    private fun resolveBackupDomain(backupDomain: LaunchStartupDomainResponse?): String {
        val resultBaseUrl = backupDomain?.currentDomain
        // The null check duplicates the empty-text test but lets the compiler smart-cast
        // resultBaseUrl to a non-null String for the return below.
        if (StringBridge.isNullOrEmptyText(resultBaseUrl) || resultBaseUrl == null) {
            return getDefaultDomain()
        }
        return resultBaseUrl
    }

    private fun resolveChatStaticDomain(backupChatStaticDomain: LaunchStartupDomainResponse?): String {
        val resultBaseUrl = backupChatStaticDomain?.currentDomain
        if (StringBridge.isNullOrEmptyText(resultBaseUrl) || resultBaseUrl == null) {
            return "https://chat-static.example"
        }
        return resultBaseUrl
    }

    private fun getDefaultDomain(): String =
        if (AppConfig.isTestEnvironment()) {
            "https://api-test.example"
        } else {
            "https://api.example"
        }

    /**
     * 解析url
     * @param path String
     * @return String
     */
    fun resolveUrlForPath(path: String): String {
        // The startup and credential paths always go to the default domain and ignore the cached
        // host.
        if (StringBridge.equalsText(path, "/launch/startup", false)) {
            return getDefaultDomain()
        }
        if (StringBridge.equalsText(path, "/launch/credential", false)) {
            return getDefaultDomain()
        }
        val localEntity = HttpHostCache.getHttpHost()
        // Every other path resolves exactly like PageType2.BASE_URL.
        return localEntity?.currentBaseUrl ?: resolveBackupDomain(localEntity?.backupDomain)
    }

    private fun resolveStaticDomain(backupStaticDomain: LaunchStartupDomainResponse?): String {
        val resultBaseUrl = backupStaticDomain?.currentDomain
        if (StringBridge.isNullOrEmptyText(resultBaseUrl) || resultBaseUrl == null) {
            return "https://static.example"
        }
        return resultBaseUrl
    }

    private fun resolveUserStaticDomain(backupUserStaticDomain: LaunchStartupDomainResponse?): String {
        val resultBaseUrl = backupUserStaticDomain?.currentDomain
        if (StringBridge.isNullOrEmptyText(resultBaseUrl) || resultBaseUrl == null) {
            return "https://assets.example"
        }
        return resultBaseUrl
    }

    /**
     * 请求域名失败时调用
     * @return Unit
     */
    suspend fun onFail() {
        // Failures while offline are not counted, so a lost connection cannot rotate the domain.
        if (!NetworkStateBridge.isConnected()) {
            return
        }
        val localEntity = HttpHostCache.getHttpHost() ?: return
        val backup = localEntity.backupDomain ?: return
        val list = backup.domains ?: emptyList()
        if (list.size <= 0) {
            return
        }
        val faultDuration = backup.faultDuration ?: 0L
        // 检查时间
        if (faultDuration > 0 && retryJob == null) {
            val ms = DateBridge.secondsToMillis(faultDuration)
            retryJob = TaskBridge.scheduleTask(ms) {
                val host = HttpHostCache.getHttpHost() ?: return@scheduleTask
                val entity = nextDomainEntity(host)
                reset()
                if (entity != null) {
                    HttpHostCache.setHttpHost(entity)
                }
            }
        }
        // Example with faultTimes 3: the first two calls return after incrementing failCount, and
        // the third switches to the next domain. A missing or zero faultTimes disables count-based
        // switching, but the timer above still applies.
        val times = backup.faultTimes ?: 0
        // 检查次数
        if (times <= 0) {
            return
        }
        failCount++
        if (failCount < times) {
            return
        }
        val entity = nextDomainEntity(localEntity)
        // reset runs even when no next domain exists, so the count starts over and the pending
        // timer is cancelled.
        reset()
        if (entity != null) {
            HttpHostCache.setHttpHost(entity)
        }
    }

    /**
     * 重置
     * @return Unit
     */
    suspend fun resetAsync() {
        reset()
    }

    /**
     * 将数据保存到本地
     * @param backupDomain LaunchStartupDomainResponse?
     * @param backupStaticDomain LaunchStartupDomainResponse?
     * @param backupUserStaticDomain LaunchStartupDomainResponse?
     * @param backupChatStaticDomain LaunchStartupDomainResponse?
     * @return Unit
     */
    suspend fun saveEntity(
        backupDomain: LaunchStartupDomainResponse?,
        backupStaticDomain: LaunchStartupDomainResponse?,
        backupUserStaticDomain: LaunchStartupDomainResponse?,
        backupChatStaticDomain: LaunchStartupDomainResponse?
    ) {
        // Clearing state first keeps failures counted against the previous domain list from
        // switching the new one.
        reset()
        val entity = HttpHostLocalEntity(
            currentBaseUrl = resolveBackupDomain(backupDomain),
            backupDomain = backupDomain,
            backupStaticDomain = backupStaticDomain,
            backupUserStaticDomain = backupUserStaticDomain,
            backupChatStaticDomain = backupChatStaticDomain
        )
        HttpHostCache.setHttpHost(entity)
    }

    private fun nextDomainEntity(localEntity: HttpHostLocalEntity): HttpHostLocalEntity? {
        val domain = pickNextDomain(localEntity)
        // Null or empty means there is no domain to move to, so callers keep the cached entity
        // unchanged.
        if (StringBridge.isNullOrEmptyText(domain)) {
            return null
        }
        // Only currentBaseUrl changes; all four backup responses are copied so later rotations
        // still see the same domain list.
        return HttpHostLocalEntity(
            currentBaseUrl = domain,
            backupDomain = localEntity.backupDomain,
            backupStaticDomain = localEntity.backupStaticDomain,
            backupUserStaticDomain = localEntity.backupUserStaticDomain,
            backupChatStaticDomain = localEntity.backupChatStaticDomain
        )
    }
}
