/*
 * Sends signed JSON POST requests through one shared OkHttp client and turns each reply into a
 * BaseResponse. send drives the flow: it reads the cached token and sign key, builds the body with
 * buildParams plus timezone, language and sign fields, and posts it with post. post wraps OkHttp's
 * callback in a cancellable coroutine. The reply is parsed on the IO dispatcher, and its result
 * code can then trigger token checks or a local logout. Any failure except cancellation becomes a
 * BaseResponse with ResultCode.UNKNOWN and a localized message, after DomainFacade reloads its
 * domains.
 */
package transport.mqtt

import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.BaseResponse
import app.bridge.DomainFacade
import app.bridge.IboDispatchFacade
import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.bridge.ProfileFacade
import app.bridge.StartupFacade
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.moshi.Types
import enums.CacheScope
import enums.ResultCode
import app.facade.DeviceInfoFacade
import flow.CallChannel
import flow.TransportType
import app.ibo.NotificationRequestIBO
import log.getLogger
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.CacheControl
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import app.bridge2.AppConfig
import app.bridge2.DeviceInfoBridge
import app.bridge2.JsonBridge
import app.bridge2.SignBridge
import app.bridge2.StringBridge
import util.SystemBridge

internal object HttpRequestTransportImpl {

    /**
     * Built on first use and shared by every call. The HTTP cache is off, and connect, read, write
     * and whole-call timeouts are each 30 seconds. OkHttp may retry once a connection fails.
     */
    private val httpClient: OkHttpClient by lazy {
        val timeout = 30000L
        val unit = TimeUnit.MILLISECONDS
        OkHttpClient.Builder()
            .cache(null)
            .connectTimeout(timeout, unit)
            .readTimeout(timeout, unit)
            .writeTimeout(timeout, unit)
            .callTimeout(timeout, unit)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * If the request serializes to an empty string, it is treated as "{}". Any JSON that is not an
     * object, such as a request that serializes to 5, is replaced by an empty object, so the body
     * becomes just {"reportTime": t}. reportTime overwrites a field of the same name.
     */
    suspend fun <REQUEST> buildParams(request: REQUEST): JsonObject {
        val reportTime = LocationStateFacade.getNetworkTime().timestamp
        val bodyJson = JsonBridge.toJson(request)
        val effectiveBodyJson = bodyJson.ifEmpty { "{}" }
        // Non-object JSON (e.g. a primitive) falls back to an empty object
        val body = JsonParser.parseString(effectiveBodyJson) as? JsonObject ?: JsonObject()
        body.addProperty("reportTime", reportTime)
        return body
    }

    // Format: Build(version;build;variant)/Info(system fields;device fields)
    fun getUserAgent(): String {
        val debugTag = if (AppConfig.isDebug) "Debug" else "Release"
        val version = AppConfig.versionName
        val buildNumber = AppConfig.buildNumber
        val androidVersion = SystemBridge.osVersion
        val brand = SystemBridge.brand
        val model = SystemBridge.model
        val language = SystemBridge.locale
        val carrier = SystemBridge.networkInfo.carrier.orEmpty()
        val screenSize = SystemBridge.screenSize
        val density = SystemBridge.density
        // An empty model becomes "0". Otherwise each run of whitespace becomes one underscore, so
        // "Pixel 7 Pro" becomes "Pixel_7_Pro" and the spaces and semicolons of the agent format
        // stay unambiguous.
        val deviceModel = DeviceInfoBridge.deviceModel.let { value ->
            if (StringBridge.isNullOrEmptyText(value)) "0" else StringBridge.replaceRegex(value, Regex("\\s+"), "_")
        }
        val appName = StringBridge.replaceRegex(DeviceInfoBridge.appVersion, Regex("\\s+"), "_")

        val appInfo = "Build($version;$buildNumber;$debugTag)"
        val systemInfo = "$androidVersion;$brand;$model;$carrier;$language"
        val deviceInfo = "$appName $deviceModel;1;$screenSize $density"
        val info = "Info($systemInfo;$deviceInfo)"
        return "$appInfo/$info"
    }

    private fun getRequestFailedMessage(): String {
        return DeviceInfoFacade.localize("global_toast_requestFailed")
    }

    /**
     * Only these three codes lead to any action. Success and every other code fall through with no
     * side effect, and the response is returned unchanged either way.
     */
    private suspend fun <RESPONSE> handleBusinessError(
        url: String,
        baseResponse: BaseResponse<RESPONSE>,
        requestToken: String
    ) {
        when (baseResponse.code) {
            ResultCode.CLIENT_NEED_TOKEN.code -> handleNeedToken(url, requestToken)
            ResultCode.CLIENT_SIGN_ERROR.code -> handleSignError(url)
            ResultCode.CLIENT_NEED_LOGIN.code -> handleNeedLogin()
        }
    }

    /**
     * Does nothing when no user is logged in. The notification is dispatched before the local-only
     * logout, so it is sent while the session still exists.
     */
    private suspend fun handleNeedLogin() {
        val loggedIn = LoginFacade.isLoggedIn
        if (!loggedIn) {
            return
        }
        val ibo = NotificationRequestIBO(
            msgId = -10081L,
            title = DeviceInfoFacade.localize("global_warning_logoutTitle"),
            body = DeviceInfoFacade.localize("global_warning_logoutBody"),
            null,
            sound = "sound_notification_urge.mp3",
            scene = CallChannel.REMOTE,
            source = TransportType.HTTP,
            null,
            null,
        )
        IboDispatchFacade.send(ibo)
        ProfileFacade.logout(CacheScope.LOCAL_ONLY)
    }

    /**
     * The startup and credential URLs are skipped. For any other URL, the token checked is the one
     * this request was sent with, which can differ from the cached token by the time the reply
     * arrives.
     */
    private suspend fun handleNeedToken(url: String, requestToken: String) {
        val excluded = isExcludedUrl(url)
        if (excluded) {
            return
        }
        StartupFacade.verifyToken(TransportType.HTTP, requestToken)
    }

    /**
     * Only the startup URL is exempt here. A sign error on the credential URL still logs out,
     * unlike the need-token case.
     */
    private suspend fun handleSignError(url: String) {
        val isStartupUrl = url == "/launch/startup"
        if (isStartupUrl) {
            return
        }
        ProfileFacade.logout(CacheScope.LOCAL_ONLY)
    }

    private fun isSuccessStatus(statusCode: Int): Boolean {
        return statusCode in 200..299
    }

    private fun isExcludedUrl(url: String): Boolean {
        return url == "/launch/startup" || url == "/launch/credential"
    }

    private fun logError(url: String, error: String) {
        val extra = "url=$url error=$error"
        getLogger().d("HTTP请求 异常 $extra")
    }

    private fun logRequest(url: String, params: JsonObject) {
        getLogger().d("HTTP请求 请求 url=$url params=$params")
    }

    private fun logResponse(response: Response, body: String) {
        val extra = "url=${response.request.url} status=${response.code} body=$body"
        getLogger().d("HTTP请求 结果 $extra")
    }

    private suspend fun <RESPONSE> parseResponse(
        response: Response,
        responseType: Type
    ): BaseResponse<RESPONSE> {
        // string() reads and consumes the whole body, so it is read only once here. A null body is
        // logged as empty text.
        val body = response.body?.string()
        logResponse(response, body.orEmpty())

        // A non-2xx status discards the body even if it holds JSON. Each of the three failure
        // branches reloads domains, and only a successfully parsed body calls refreshDomains
        // instead.
        return if (!isSuccessStatus(response.code)) {
            DomainFacade.loadDomains()
            BaseResponse(ResultCode.UNKNOWN.code, getRequestFailedMessage(), null)
        } else if (body.isNullOrEmpty()) {
            DomainFacade.loadDomains()
            BaseResponse(ResultCode.UNKNOWN.code, getRequestFailedMessage(), null)
        } else {
            // Wraps the caller's type in BaseResponse, so a responseType of User is parsed as
            // BaseResponse<User>.
            val type = Types.newParameterizedType(BaseResponse::class.java, responseType)
            val parsed = JsonBridge.fromJson<BaseResponse<RESPONSE>>(body, type)
            if (parsed == null) {
                DomainFacade.loadDomains()
                BaseResponse(ResultCode.UNKNOWN.code, getRequestFailedMessage(), null)
            } else {
                DomainFacade.refreshDomains()
                parsed
            }
        }
    }

    private suspend fun post(url: String, params: JsonObject, token: String): Response {
        // Trailing slashes are trimmed from the resolved base, so a url starting with "/" joins
        // without a double slash.
        val base = DomainFacade.resolvePath(url).trimEnd('/')
        val fullUrl = base + url
        val request = Request.Builder()
            .url(fullUrl)
            .header("Content-Type", "application/json; charset=UTF-8")
            .header("Accept", "application/json; charset=UTF-8")
            .header("token", token)
            .header("User-Agent", getUserAgent())
            .cacheControl(CacheControl.Builder().noCache().build())
            .post(params.toString().toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .build()
        logRequest(fullUrl, params)
        val call = httpClient.newCall(request)
        // Cancelling the coroutine cancels the OkHttp call. The callbacks run on OkHttp's own
        // threads.
        return suspendCancellableCoroutine { continuation: CancellableContinuation<Response> ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A failure that arrives after the coroutine is no longer active is dropped
                    // without logging or reloading domains.
                    if (!continuation.isActive) {
                        return
                    }
                    // Launched in the app scope so the reload does not block the OkHttp thread and
                    // outlives this request's coroutine.
                    AppEntry.scope.launch(Dispatchers.IO) {
                        DomainFacade.loadDomains()
                    }
                    logError(fullUrl, e.message.orEmpty())
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // No caller will receive this response, so it must be closed here to free the
                    // connection. Otherwise ownership passes to send, which closes it through use.
                    if (!continuation.isActive) {
                        response.close()
                        return
                    }
                    continuation.resume(response)
                }
            })
        }
    }

    suspend fun <REQUEST, RESPONSE> send(
        url: String,
        request: REQUEST,
        responseType: Type
    ): BaseResponse<RESPONSE> {
        // The return inside try exits directly with the parsed response. Only exceptions reach the
        // fallback below.
        return try {
            val token = StartupFacade.getCachedToken()
            val params = buildParams(request)
            // timezone always overwrites any value from the request, while language is added only
            // when the request did not supply one.
            params.addProperty("timezone", DeviceInfoFacade.getUtcOffset())
            if (!params.has("language")) {
                params.addProperty("language", DeviceInfoFacade.getSystemLanguageTag())
            }
            // The signature is computed over params as they stand here, after reportTime, timezone
            // and language are in place. Fields added after this line are not part of what was
            // signed.
            val signature = SignBridge.signParams(params, StartupFacade.getCachedSignKey())
            params.addProperty("sign", signature)
            val response = post(url, params, token)
            // Reading the body blocks, hence the IO dispatcher. use closes the response even if
            // parsing throws.
            val baseResponse = withContext(Dispatchers.IO) {
                response.use { parseResponse<RESPONSE>(it, responseType) }
            }
            handleBusinessError(url, baseResponse, token)
            return baseResponse
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network failures are already logged by the call callback
            if (e !is IOException) {
                logError(url, e.message.orEmpty())
            }
            // Every non-cancellation failure reloads domains and returns the same localized
            // UNKNOWN response that parseResponse uses.
            DomainFacade.loadDomains()
            BaseResponse(ResultCode.UNKNOWN.code, getRequestFailedMessage(), null)
        }
    }
}
