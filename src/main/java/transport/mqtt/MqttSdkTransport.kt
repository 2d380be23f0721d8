/*
 * Keeps one MQTT client for the app and drives it from identity data to a live, subscribed
 * connection. connect() loads an identity, trying the remote source first and the cached copy
 * second. It turns that identity into server URLs and settings, then creates, connects and
 * subscribes a native client. The client, publish topic, connection state and released flag are
 * shared state, read and written under one lock through small helper methods. Native listener
 * events move the state and push booleans into a flow that collectConnection exposes. disconnect()
 * and release() set the released flag first, so an in-flight connect or a late event stops acting.
 */
package transport.mqtt

import android.util.Log

import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.MqttIdentityLocalEntity
import app.renratec.bind.repository.request.MqttIdentityRequest
import app.renratec.bind.repository.response.MqttIdentityResponse
import app.renratec.bind.transport.pbo.MqttConnectionConfigPBO
import app.renratec.bind.transport.pbo.MqttConnectionNodePBO

import app.bridge.StartupFacade

import gateway.MqttIdentityGateway
import gateway.MqttIdentityLocalGateway

import coil.base2.BindMqttConfig
import coil.base2.BindMqttServer
import coil.base2.IBindMqttClient
import coil.base2.IBindMqttListener
import cn.galvalor.mqtt.impl.BindMqttClientImpl

import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.TaskBridge

import enums.ResultCode

import flow.TransportType

import logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

import mqtt.MqttSdkConnectPBO
import mqtt.MqttSdkServerPBO

import message.MqttMessageHandler

import state.ConnectionState
import state.NativeEventType

import endpoint.TopicBuilder

object MqttSdkTransport {
    /**
     * With a buffer of one and DROP_OLDEST, tryEmit never fails or suspends. A slow collector may
     * see only the newest value: true then false emitted quickly can reach it as just false.
     * Nothing is replayed to collectors that start later.
     */
    private val connectedState = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Monitor passed to ActionBridge.runSynchronized by every accessor of connectionState, client,
     * topic and released.
     */
    private val lock = Any()
    /**
     * Goes DISCONNECTED to CONNECTING in canConnect, then to CONNECTED on the native connected
     * event. The native disconnected event returns it to CONNECTING. markReleased and
     * resetStateIfNotReleased return it to DISCONNECTED.
     */
    private var connectionState = ConnectionState.DISCONNECTED
    private var client: IBindMqttClient? = null
    /**
     * Publish topic taken from the identity at connect time; publish refuses to send while it is
     * empty.
     */
    private var topic = ""
    /**
     * Starts true and only canConnect clears it. connect() checks it after each suspending step,
     * and handleNativeEvent checks it on every event, so work started before a release stops
     * there.
     */
    private var released = true
    /**
     * Delayed reconnect scheduled by handleConfigLoadFailure; only scheduled when none is pending.
     */
    private var pendingJob: Job? = null
    /**
     * Text of the last failure, set to EMPTY_LAST_ERROR after a successful connect or publish.
     */
    private var lastError = DEFAULT_MQTT_ERROR

    /**
     * Each call starts a new collector in AppEntry.scope that runs until the returned Job is
     * cancelled. Because the flow has no replay, it only sees values emitted after it starts.
     */
    fun collectConnection(action: suspend (Boolean) -> Unit): Job {
        return AppEntry.scope.launch {
            connectedState.collect(action)
        }
    }

    suspend fun connect() {
        // canConnect checks and sets CONNECTING in one locked step, so of two concurrent calls
        // only the first goes on.
        if (!canConnect()) {
            logEvent("\u5ffd\u7565\u91cd\u590d\u8fde\u63a5\u8bf7\u6c42 status:" + currentState())
            return
        }
        // On a null config, a release that happened during loading suppresses the failure handling
        // and the delayed retry.
        val config = loadConnectionConfig(CONFIG_REASON_CONNECT) ?: run {
            if (isReleased()) return
            handleConfigLoadFailure()
            return
        }
        // Checked again because loading the config suspends and release() may have run meanwhile.
        if (isReleased()) return
        // This attempt supersedes any scheduled reconnect, so a pending one is cancelled before
        // the client is replaced.
        clearJob()
        // Set before the client is created, so publish finds the topic as soon as the client field
        // is filled.
        setTopicValue(config.pubTopic.orEmpty())
        val servers = toServerList(config)
        val clientId = config.clientId.orEmpty()
        // Missing URLs or client id are handled like a failed config load, which resets the state
        // and may schedule a retry after 30 seconds.
        if (servers.isEmpty() || clientId.isEmpty()) {
            handleConfigLoadFailure()
            return
        }
        val connectConfig = buildConnectionPbo(
            config = config,
            servers = servers,
            clientId = clientId
        )
        // A failed connect only resets the state to DISCONNECTED so a later connect() is accepted;
        // no retry is scheduled from this path.
        if (connectClient(connectConfig) != RESULT_SUCCESS) {
            resetStateIfNotReleased()
            logEvent("\u8fde\u63a5\u5931\u8d25 reason:$CONFIG_REASON_CONNECT_FAILED")
            return
        }
        // Runs as soon as connect() returns success. The state stays CONNECTING until the native
        // connected event arrives, and a subscribe failure leaves the client and state unchanged.
        val subscribeResult = subscribe(config.subTopics, config.qos)
        if (subscribeResult != RESULT_SUCCESS) {
            logEvent("\u8ba2\u9605\u5931\u8d25 reason:$CONFIG_REASON_SUBSCRIBE_FAILED")
            return
        }
        logEvent("\u8fde\u63a5\u548c\u8ba2\u9605\u8bf7\u6c42\u5df2\u4ea4\u7ed9bind-mqtt")
    }

    /**
     * Returns RESULT_CLIENT_UNAVAILABLE (-3) when there is no client or the topic is empty;
     * otherwise returns the native result unchanged. For a non-zero result, lastError takes the
     * client's own error text.
     */
    suspend fun publish(payload: ByteArray, qos: Int, retained: Boolean): Int = withContext(Dispatchers.IO) {
        val currentClient = currentClient() ?: return@withContext RESULT_CLIENT_UNAVAILABLE
        val currentTopic = currentTopic()
        if (currentTopic.isEmpty()) {
            return@withContext RESULT_CLIENT_UNAVAILABLE
        }
        val result = currentClient.publish(currentTopic, payload, qos, retained)
        val code = if (result == RESULT_SUCCESS) {
            EMPTY_LAST_ERROR
        } else {
            currentClient.getLastError()
        }
        lastError = code
        result
    }

    /**
     * Empty topic strings are skipped and the first failing code is returned at once. An empty
     * list gives 0; for ["a", "", "b"] only "a" and "b" are sent.
     */
    suspend fun subscribe(topics: List<String>, qos: Int): Int = withContext(Dispatchers.IO) {
        val currentClient = currentClient() ?: return@withContext RESULT_CLIENT_UNAVAILABLE
        var result = RESULT_SUCCESS
        topics.forEach { rawTopic ->
            val targetTopic = rawTopic.takeIf { it.isNotEmpty() } ?: return@forEach
            result = currentClient.subscribe(targetTopic, qos)
            if (result != RESULT_SUCCESS) {
                return@withContext result
            }
        }
        result
    }

    /**
     * Marks released before disconnecting, so the resulting native disconnected event is dropped
     * by handleNativeEvent and no false is emitted from here. The client object is kept:
     * isClientConnected still queries it, and the next connectClient closes it.
     */
    suspend fun disconnect() {
        markReleased()
        clearJob()
        withContext(Dispatchers.IO) {
            currentClient()?.disconnect()
        }
    }

    /**
     * Unlike disconnect(), also closes and drops the client and empties the topic, so publish
     * returns -3 afterwards.
     */
    suspend fun release() {
        markReleased()
        clearJob()
        withContext(Dispatchers.IO) {
            closeCurrentClient()
        }
        setTopicValue(EMPTY_TOPIC)
        logEvent("\u5ba2\u6237\u7aef\u8d44\u6e90\u5df2\u91ca\u653e")
    }

    fun isClientConnected(): Boolean {
        // False when there is no client as well as when the client reports it is not connected.
        return currentClient()?.isConnected == true
    }

    /**
     * Closing the previous client first keeps at most one client open.
     */
    private suspend fun connectClient(config: MqttSdkConnectPBO): Int = withContext(Dispatchers.IO) {
        closeCurrentClient()
        val newClient = try {
            BindMqttClientImpl(buildBindConfig(config))
        } catch (throwable: Throwable) {
            lastError = throwable.message ?: DEFAULT_MQTT_ERROR
            Log.e(TAG, "create failed serverCount:${config.servers.size} error:$lastError", throwable)
            return@withContext RESULT_CREATE_FAILED
        }
        // The listener is attached before connect() so events raised during connecting reach
        // handleNativeEvent.
        newClient.setListener(createListener(config.clientId))
        // Stored before the blocking connect() so disconnect() or release() can reach this client
        // while it is still connecting.
        ActionBridge.runSynchronized(lock) {
            client = newClient
        }
        val connectResult = newClient.connect()
        if (connectResult != RESULT_SUCCESS) {
            lastError = newClient.getLastError()
            Log.e(TAG, "connect failed serverCount:${config.servers.size} resultCode:$connectResult error:$lastError")
            // closeClient clears the field only if it still holds this client, then closes it.
            closeClient(newClient)
            return@withContext connectResult
        }
        lastError = EMPTY_LAST_ERROR
        Log.i(TAG, "connect accepted serverCount:${config.servers.size}")
        connectResult
    }

    // Tries the remote identity first, then the cached one, pausing between failed attempts.
    private suspend fun loadConnectionConfig(reason: String): MqttConnectionConfigPBO? {
        return try {
            // Up to three rounds of remote-then-local. If all fail, there are two pauses and then
            // null. An exception from either source ends all rounds at once, because the try wraps
            // the whole repeat.
            repeat(MAX_CONFIG_RETRY_COUNT) { index ->
                val response = loadRemoteConfig() ?: loadLocalConfig()
                if (response != null) {
                    // repeat is inline, so this return leaves loadConnectionConfig directly.
                    return toConnectionConfig(response)
                }
                logEvent("\u914d\u7f6e\u83b7\u53d6\u5931\u8d25 reason:$reason attempt:${index + 1}")
                // DelayedRunBridge.runDelayed is called only between rounds, not after the third.
                if (index < MAX_CONFIG_RETRY_COUNT - 1) {
                    DelayedRunBridge.runDelayed(CONFIG_RETRY_DELAY_MILLIS) {}
                }
            }
            null
        } catch (exception: Throwable) {
            logEvent("\u914d\u7f6e\u83b7\u53d6\u5f02\u5e38 reason:$reason error:${exception.message}")
            null
        }
    }

    private fun loadLocalConfig(): MqttIdentityResponse? {
        // Returns the identity saved by an earlier successful remote fetch, or null if none was
        // saved.
        return MqttIdentityLocalGateway.getMqttIdentity()?.response
    }

    private suspend fun loadRemoteConfig(): MqttIdentityResponse? {
        val response = MqttIdentityGateway.fetchMqttIdentity(MqttIdentityRequest())
        val remoteResponse = response.data
        // Only a SUCCESS code with non-null data counts. Such a response is saved locally so later
        // failed fetches can fall back to it.
        if (response.code != ResultCode.SUCCESS.value || remoteResponse == null) {
            return null
        }
        MqttIdentityLocalGateway.saveMqttIdentity(MqttIdentityLocalEntity(remoteResponse))
        return remoteResponse
    }

    /**
     * Missing values become defaults: retryCount 0, qos 0, clearStart false, heartbeat and timeout
     * 0. A port such as "1883" becomes 1883, while "abc" or null becomes 0. buildConnectionPbo
     * later replaces a zero heartbeat or timeout with 60.
     */
    private fun toConnectionConfig(response: MqttIdentityResponse): MqttConnectionConfigPBO {
        return MqttConnectionConfigPBO(
            nodeList = response.nodeList.orEmpty().map {
                MqttConnectionNodePBO(
                    retryCount = it.retryCount ?: 0,
                    protocol = it.protocol,
                    domain = it.domain,
                    port = it.port?.toIntOrNull() ?: 0
                )
            },
            clientId = response.clientId,
            username = response.username,
            password = response.password,
            subTopics = response.subTopics.orEmpty(),
            pubTopic = response.pubTopic,
            qos = response.qos ?: 0,
            clearStart = response.clearStart ?: false,
            keepAliveInterval = response.heartbeat ?: 0,
            connectTimeout = response.connectTimeout ?: 0
        )
    }

    // Builds one server entry per node, using the first address built from a single-node copy of the config.
    private fun toServerList(config: MqttConnectionConfigPBO): List<MqttSdkServerPBO> {
        // Servers keep nodeList order. Nodes whose copy yields no URL or an empty one are dropped,
        // and a negative retryCount is clamped to 0.
        return buildList {
            config.nodeList.forEach { node ->
                TopicBuilder.build(config.copy(nodeList = listOf(node))).firstOrNull()?.takeIf { it.isNotEmpty() }?.let { url ->
                    add(
                        MqttSdkServerPBO(
                            url = url,
                            retryCount = node.retryCount.coerceAtLeast(0)
                        )
                    )
                }
            }
        }
    }

    private fun buildConnectionPbo(
        config: MqttConnectionConfigPBO,
        servers: List<MqttSdkServerPBO>,
        clientId: String
    ): MqttSdkConnectPBO {
        // Zero or negative values from the identity fall back to 60 seconds for both keep-alive
        // and connect timeout.
        val keepAliveSeconds = if (config.keepAliveInterval > 0) {
            config.keepAliveInterval
        } else {
            DEFAULT_KEEP_ALIVE_SECONDS
        }
        val connectTimeoutSeconds = if (config.connectTimeout > 0) {
            config.connectTimeout
        } else {
            DEFAULT_CONNECT_TIMEOUT_SECONDS
        }
        // TLS overrides are off, QUIC settings are fixed (idle 600 s, connect 5 s, keep-alive 0),
        // and session expiry is 86,400 seconds.
        return MqttSdkConnectPBO(
            servers = servers,
            clientId = clientId,
            username = config.username,
            password = config.password,
            cleanStart = config.clearStart,
            keepAliveSeconds = keepAliveSeconds,
            connectTimeoutSeconds = connectTimeoutSeconds,
            sessionExpiryIntervalSeconds = DEFAULT_SESSION_EXPIRY_INTERVAL_SECONDS,
            tlsServerName = null,
            tlsCaFile = null,
            tlsInsecure = false,
            quicEnable0Rtt = false,
            quicEnableMultistream = false,
            quicCongestionCubic = false,
            quicIdleTimeoutSeconds = DEFAULT_QUIC_IDLE_TIMEOUT_SECONDS,
            quicKeepAliveSeconds = 0,
            quicConnectTimeoutSeconds = DEFAULT_QUIC_CONNECT_TIMEOUT_SECONDS
        )
    }

    private fun buildBindConfig(config: MqttSdkConnectPBO): BindMqttConfig {
        return BindMqttConfig().apply {
            // Copies the servers into the array form BindMqttConfig expects, keeping their order.
            servers = config.servers.map { server ->
                BindMqttServer().apply {
                    url = server.url
                    retryCount = server.retryCount
                }
            }.toTypedArray()
            clientId = config.clientId
            username = config.username
            password = config.password
            mqttVersion = DEFAULT_MQTT_VERSION
            cleanStart = config.cleanStart
            keepAliveSeconds = config.keepAliveSeconds
            // The native config takes milliseconds, so the 60-second default becomes 60,000.
            timeoutMs = config.connectTimeoutSeconds * MILLIS_PER_SECOND
            sessionExpiryInterval = config.sessionExpiryIntervalSeconds
            tlsServerName = config.tlsServerName
            tlsCaFile = config.tlsCaFile
            tlsInsecure = config.tlsInsecure
            quicEnable0Rtt = config.quicEnable0Rtt
            quicEnableMultistream = config.quicEnableMultistream
            quicCongestionCubic = config.quicCongestionCubic
            quicIdleTimeoutSeconds = config.quicIdleTimeoutSeconds
            quicKeepAliveSeconds = config.quicKeepAliveSeconds
            quicConnectTimeoutSeconds = config.quicConnectTimeoutSeconds
        }
    }

    private fun createListener(clientId: String): IBindMqttListener {
        return object : IBindMqttListener {
            /**
             * Events 1–4 and 8–10 are logged. Unsubscribed, published and QoS 2 pubrec events
             * (5–7) are passed on without a log line.
             */
            override fun onEvent(event: Int, detailCode: Int, detailMessage: String) {
                if (event == RAW_EVENT_TRANSPORT_CONNECTED ||
                    event == RAW_EVENT_CONNECTED ||
                    event == RAW_EVENT_DISCONNECTED ||
                    event == RAW_EVENT_SUBSCRIBED ||
                    event == RAW_EVENT_NODE_SWITCHED ||
                    event == RAW_EVENT_DIAGNOSTIC ||
                    event == RAW_EVENT_SUBSCRIBE_FAILED
                ) {
                    logEvent("native event:$event detailCode:$detailCode detailMessage:$detailMessage")
                }
                handleNativeEvent(
                    event = event,
                    detailCode = detailCode,
                    detailMessage = detailMessage,
                    clientId = clientId
                )
            }

            /**
             * Topic, qos and retained are not used. Each message gets its own coroutine, so this
             * code imposes no order between messages.
             */
            override fun onMessage(topic: ByteArray, payload: ByteArray, qos: Int, retained: Boolean) {
                AppEntry.scope.launch(Dispatchers.IO) {
                    MqttMessageHandler.handleMessage(payload)
                }
            }
        }
    }

    private fun handleNativeEvent(event: Int, detailCode: Int, detailMessage: String, clientId: String) {
        if (isReleased()) {
            return
        }
        // A detailCode of -6 on any event starts source verification with the client id as trace
        // id. The event then gets no state handling.
        if (detailCode == BIND_METHOD_ID_INVALID) {
            AppEntry.scope.launch(Dispatchers.IO) {
                StartupFacade.verifyStartupSource(
                    transport = TransportType.MQTT,
                    traceId = clientId
                )
            }
            return
        }
        // Only connected and disconnected events change state; every other mapped event is ignored
        // here.
        when (mapNativeEvent(event)) {
            NativeEventType.CONNECTED -> {
                setState(ConnectionState.CONNECTED)
                updateConnected(true, detailMessage)
            }

            NativeEventType.DISCONNECTED -> {
                // Goes to CONNECTING rather than DISCONNECTED, so canConnect keeps rejecting new
                // connect() calls and no replacement client is built.
                setState(ConnectionState.CONNECTING)
                // An empty detail message is replaced by "disconnected" in the log.
                updateConnected(false, detailMessage.ifEmpty { CONFIG_REASON_DISCONNECTED })
            }

            else -> Unit
        }
    }

    /**
     * Codes 1–10 map one to one; any other code gives UNKNOWN, which handleNativeEvent ignores.
     */
    private fun mapNativeEvent(event: Int): NativeEventType {
        return when (event) {
            RAW_EVENT_TRANSPORT_CONNECTED -> NativeEventType.TRANSPORT_CONNECTED
            RAW_EVENT_CONNECTED -> NativeEventType.CONNECTED
            RAW_EVENT_DISCONNECTED -> NativeEventType.DISCONNECTED
            RAW_EVENT_SUBSCRIBED -> NativeEventType.SUBSCRIBED
            RAW_EVENT_UNSUBSCRIBED -> NativeEventType.UNSUBSCRIBED
            RAW_EVENT_PUBLISHED -> NativeEventType.PUBLISHED
            RAW_EVENT_QOS2_PUBREC -> NativeEventType.QOS2_PUBREC
            RAW_EVENT_NODE_SWITCHED -> NativeEventType.NODE_SWITCHED
            RAW_EVENT_DIAGNOSTIC -> NativeEventType.DIAGNOSTIC
            RAW_EVENT_SUBSCRIBE_FAILED -> NativeEventType.SUBSCRIBE_FAILED
            else -> NativeEventType.UNKNOWN
        }
    }

    private fun setTopicValue(value: String) {
        ActionBridge.runSynchronized(lock) {
            topic = value
        }
    }

    private fun setState(state: ConnectionState) {
        ActionBridge.runSynchronized(lock) {
            connectionState = state
        }
    }

    /**
     * Each read takes the lock so it sees the latest write from any thread.
     */
    private fun currentState(): ConnectionState = ActionBridge.runSynchronized(lock) {
        connectionState
    }

    private fun currentTopic(): String = ActionBridge.runSynchronized(lock) {
        topic
    }

    private fun currentClient(): IBindMqttClient? = ActionBridge.runSynchronized(lock) {
        client
    }

    private fun isReleased(): Boolean = ActionBridge.runSynchronized(lock) {
        released
    }

    // Moves to CONNECTING unless a connection is already in progress or established.
    private fun canConnect(): Boolean = ActionBridge.runSynchronized(lock) {
        val canConnect = connectionState != ConnectionState.CONNECTING &&
            connectionState != ConnectionState.CONNECTED
        if (canConnect) {
            released = false
            connectionState = ConnectionState.CONNECTING
        }
        canConnect
    }

    private fun markReleased() {
        // Sets released and DISCONNECTED in one locked step, so no reader sees one change without
        // the other.
        ActionBridge.runSynchronized(lock) {
            released = true
            connectionState = ConnectionState.DISCONNECTED
        }
    }

    /**
     * Leaves a released transport alone; markReleased has already set DISCONNECTED there.
     */
    private fun resetStateIfNotReleased() {
        ActionBridge.runSynchronized(lock) {
            if (!released) {
                connectionState = ConnectionState.DISCONNECTED
            }
        }
    }

    private fun closeCurrentClient() {
        // Takes and clears the field under the lock, then closes outside it so a slow close() does
        // not hold the lock.
        val currentClient = ActionBridge.runSynchronized(lock) {
            val value = client
            client = null
            value
        }
        currentClient?.close()
    }

    private fun closeClient(targetClient: IBindMqttClient) {
        ActionBridge.runSynchronized(lock) {
            // Compares by identity so a client stored by a newer connect is not cleared.
            if (client === targetClient) {
                client = null
            }
        }
        targetClient.close()
    }

    private fun updateConnected(connected: Boolean, reason: String) {
        // Cannot fail with this buffer setup; the result is ignored.
        connectedState.tryEmit(connected)
        logEvent("\u72b6\u6001\u66f4\u65b0 connected:$connected reason:$reason")
    }

    // Schedules a single delayed reconnect while no retry is pending and the transport is still in use.
    private fun handleConfigLoadFailure() {
        // Back to DISCONNECTED so the scheduled connect() passes canConnect.
        resetStateIfNotReleased()
        logEvent("\u914d\u7f6e\u83b7\u53d6\u5931\u8d25 reason:$CONFIG_REASON_CONFIG_FAILED")
        if (pendingJob == null && !isReleased()) {
            // The task clears pendingJob before calling connect(), so clearJob finds nothing and a
            // new failure can schedule the next try. Retries continue every 30 seconds until
            // config loads or release() runs.
            pendingJob = TaskBridge.scheduleTask(CONFIG_RELOAD_DELAY_MILLIS) {
                pendingJob = null
                if (!isReleased()) {
                    connect()
                }
            }
        }
    }

    private fun clearJob() {
        // Nothing to cancel when no reconnect is pending.
        val currentJob = pendingJob ?: return
        TaskBridge.cancelTask(currentJob)
        pendingJob = null
    }

    private fun logEvent(event: String) {
        // Each event goes both to the debug report and to the logger.
        DebugReportBridge.writeLog("\u901a\u4fe1\u68c0\u6d4b", "MQTT\u8fde\u63a5", event)
        Logger.getInstance().d("\u3010\u901a\u4fe1\u68c0\u6d4b\u3011\u3010MQTT\u8fde\u63a5\u3011\u3010$event\u3011")
    }

    private const val TAG = "BindMqttTransport"
    /**
     * Three rounds with 500 ms between them; a failed load retries connect() after 30 seconds.
     */
    private const val MAX_CONFIG_RETRY_COUNT = 3
    private const val CONFIG_RETRY_DELAY_MILLIS = 500L
    private const val CONFIG_RELOAD_DELAY_MILLIS = 30_000L
    private const val DEFAULT_KEEP_ALIVE_SECONDS = 60
    private const val DEFAULT_CONNECT_TIMEOUT_SECONDS = 60
    private const val DEFAULT_QUIC_IDLE_TIMEOUT_SECONDS = 600
    private const val DEFAULT_QUIC_CONNECT_TIMEOUT_SECONDS = 5
    private const val DEFAULT_MQTT_VERSION = 5
    private const val MILLIS_PER_SECOND = 1_000
    private const val DEFAULT_MQTT_ERROR = "mqtt-client-unavailable"
    private const val DEFAULT_SESSION_EXPIRY_INTERVAL_SECONDS = 86_400L
    /**
     * 0 means success, -1 means the client could not be created, -3 means no client or topic;
     * other codes come from the native client.
     */
    private const val RESULT_SUCCESS = 0
    private const val RESULT_CREATE_FAILED = -1
    private const val RESULT_CLIENT_UNAVAILABLE = -3
    /**
     * Event ids as delivered by the native listener's onEvent.
     */
    private const val RAW_EVENT_TRANSPORT_CONNECTED = 1
    private const val RAW_EVENT_CONNECTED = 2
    private const val RAW_EVENT_DISCONNECTED = 3
    private const val RAW_EVENT_SUBSCRIBED = 4
    private const val RAW_EVENT_UNSUBSCRIBED = 5
    private const val RAW_EVENT_PUBLISHED = 6
    private const val RAW_EVENT_QOS2_PUBREC = 7
    private const val RAW_EVENT_NODE_SWITCHED = 8
    private const val RAW_EVENT_DIAGNOSTIC = 9
    private const val RAW_EVENT_SUBSCRIBE_FAILED = 10
    /**
     * detailCode value that makes handleNativeEvent start source verification instead of handling
     * state.
     */
    private const val BIND_METHOD_ID_INVALID = -6
    private const val EMPTY_TOPIC = ""
    private const val CONFIG_REASON_CONNECT = "connect"
    private const val CONFIG_REASON_CONNECT_FAILED = "connectFailed"
    private const val CONFIG_REASON_SUBSCRIBE_FAILED = "subscribeFailed"
    private const val CONFIG_REASON_DISCONNECTED = "disconnected"
    private const val CONFIG_REASON_CONFIG_FAILED = "configFailed"
    private const val EMPTY_LAST_ERROR = ""
}
