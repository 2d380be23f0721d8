/*
 * Keeps an in-memory map from config key to JSON text, mirrors it into local storage, and triggers
 * a route state update when values change. create loads the stored map once and subscribes to
 * refresh events. onRefreshScene emits such an event, and its handler fetches the list for the
 * scene tag and merges the results. refreshItems merges items supplied by the caller through the
 * same persist path, while init clears the map and storage.
 */
package app.chat.business

import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.RemoteConfigItemLocalEntity
import app.renratec.bind.repository.entity.RemoteConfigLocalEntity
import app.renratec.bind.repository.request.RemoteConfigListRequest
import app.renratec.bind.repository.response.RemoteConfigListResponse
import gateway.RemoteConfigGateway
import gateway.RemoteConfigListGateway
import app.facade.EventFacade
import app.ibo.RemoteConfigItemIBO
import state.RouteHolder
import enums.AuthScene
import enums.EventType
import enums.ResultCode
import app.bridge2.ActionBridge
import app.bridge2.JsonBridge

object RemoteConfigBusinessImpl {
    private val refreshLock = Any()
    /**
     * Set by the first create under refreshLock; later calls see it set and return without
     * reloading or subscribing again.
     */
    private var refreshing = false
    private var remoteConfigValues: MutableMap<String, String> = mutableMapOf()
    private const val UPDATE_TAG = "RemoteConfigBusinessImpl.update"
    private const val REFRESH_TAG = "RemoteConfigBusinessImpl.refresh"

    suspend fun init() {
        ActionBridge.runSynchronized(refreshLock) {
            remoteConfigValues.clear()
        }
        RemoteConfigGateway.saveRemoteConfig(RemoteConfigLocalEntity())
        // state is passed through unchanged
        RouteHolder.updateState { state -> state }
    }

    suspend fun create() {
        val started = ActionBridge.runSynchronized(refreshLock) {
            if (refreshing) {
                return@runSynchronized false
            }
            refreshing = true
            true
        }
        if (!started) {
            return
        }
        remoteConfigValues = loadLocalConfig()
        registerRefreshDebounce()
    }

    /**
     * Entries whose valueJson is null are left out, so the map holds only keys that have text.
     */
    private suspend fun loadLocalConfig(): MutableMap<String, String> {
        val result = mutableMapOf<String, String>()
        RemoteConfigGateway.getRemoteConfig()?.items?.forEach { item ->
            result[item.key] = item.valueJson ?: return@forEach
        }

        return result
    }

    /**
     * Returns only keys whose value is new or differs; for a map {a="1"} and items a="1", b="2",
     * c=null, the map gains b and the result is {b}.
     */
    private fun applyItems(items: List<RemoteConfigItemIBO>): Set<String> {
        val changedKeys = mutableSetOf<String>()
        items.forEach { item ->
            if (item.valueJson == null) {
                return@forEach
            }
            val current = remoteConfigValues[item.key]
            if (current == item.valueJson) {
                return@forEach
            }
            remoteConfigValues[item.key] = item.valueJson
            changedKeys.add(item.key)
        }

        return changedKeys
    }

    suspend fun onRefreshScene(scene: AuthScene) {
        EventFacade.emit(EventType.REMOTE_CONFIG_REFRESH, scene.value)
    }

    private suspend fun registerRefreshDebounce() {
        EventFacade.subscribe<String>(
            EventType.REMOTE_CONFIG_REFRESH,
            AppEntry.scope,
        ) {
            val tag = it ?: return@subscribe
            val response = RemoteConfigListGateway.fetchRemoteConfigList(
                RemoteConfigListRequest(true, tag)
            )
            // A failed result code or missing data leaves both the map and storage untouched.
            if (response.code != ResultCode.SUCCESS.code || response.data == null) {
                return@subscribe
            }

            persistChanges(
                parseResponses(response.data)
            )
        }
    }

    /**
     * Same merge as applyItems, but each value is first turned into JSON text by stringify, and
     * any value for which stringify gives null is skipped.
     */
    private fun parseResponses(items: List<RemoteConfigListResponse>): Set<String> {
        val changedKeys = mutableSetOf<String>()
        items.forEach { response ->
            val valueText = stringify(response.value) ?: return@forEach
            val current = remoteConfigValues[response.key]
            if (current == valueText) {
                return@forEach
            }
            remoteConfigValues[response.key] = valueText
            changedKeys.add(response.key)
        }
        return changedKeys
    }

    private suspend fun persistChanges(changedKeys: Set<String>) {
        // The whole map is saved on every call, even when nothing changed, so storage follows
        // memory; the state update below runs only for a non-empty change set.
        val entries = ArrayList<RemoteConfigItemLocalEntity>(remoteConfigValues.size)
        remoteConfigValues.forEach { (key, value) ->
            entries.add(RemoteConfigItemLocalEntity(key = key, valueJson = value))
        }
        RemoteConfigGateway.saveRemoteConfig(RemoteConfigLocalEntity(items = entries))

        if (changedKeys.isEmpty()) {
            return
        }

        // state is passed through unchanged
        RouteHolder.updateState { state -> state }
    }

    private fun stringify(value: Any?): String? {
        return value?.let(JsonBridge::toJsonOrNull)
    }

    suspend fun refreshItems(items: List<RemoteConfigItemIBO>) {
        persistChanges(applyItems(items))
    }
}
