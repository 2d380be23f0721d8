package network

import app.renratec.bind.repository.response.BaseResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import enums.ResultCode
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The repositories' HTTP client: posts a request as JSON to [baseUrl] + path and reads the answer
 * as `BaseResponse<T>`, T given by a [ResponseTypeToken]. A failed call (no server, non-2xx status,
 * empty or unreadable body) comes back as `BaseResponse(ResultCode.UNKNOWN.code, …, null)`.
 */
object HttpApiClient {
    /** System property (a setting) that holds the server's base address, e.g. `http://127.0.0.1:8080`. */
    const val BASE_URL_PROPERTY = "bind.server.url"

    @Volatile
    var baseUrl: String = System.getProperty(BASE_URL_PROPERTY).orEmpty()

    /** Session token of this device, sent as the `token` header; the startup call hands it out (UserAuthBusinessImpl.storeAuth). */
    @Volatile
    var token: String = ""

    /** Generated adapters where the tree has them; Kotlin reflection for the classes that have none. */
    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    private val jsonMediaType = "application/json; charset=UTF-8".toMediaType()

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    val client: HttpApiClient
        get() = this

    /** Subclassed (`object : ResponseTypeToken<X>() {}`) so the type argument X survives erasure. */
    abstract class ResponseTypeToken<T> {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        fun type(): Type = type

        fun responseType(): Type = type
    }

    suspend fun <T> execute(path: String, request: Any?, dataType: Type): BaseResponse<T> = post(path, request, dataType)

    suspend fun <T> request(path: String, data: Any?, type: Type): BaseResponse<T> = post(path, data, type)

    suspend fun <T> post(path: String, body: Any?, responseType: Type): BaseResponse<T> {
        val text = postJson(path, body) ?: return failure()
        val envelopeType = Types.newParameterizedType(BaseResponse::class.java, responseType)
        return try {
            moshi.adapter<BaseResponse<T>>(envelopeType).fromJson(text) ?: failure()
        } catch (e: Exception) {
            failure()
        }
    }

    /** Posts [body] as JSON and returns the answer's text, or null when the call failed. */
    suspend fun postJson(path: String, body: Any?): String? = withContext(Dispatchers.IO) {
        val json = if (body == null) "{}" else moshi.adapter(body.javaClass).toJson(body)
        try {
            val request = Request.Builder()
                .url(baseUrl.trimEnd('/') + path)
                .header("Accept", "application/json; charset=UTF-8")
                .header("token", token)
                .post(json.toRequestBody(jsonMediaType))
                .build()
            httpClient.newCall(request).execute().use { response ->
                val text = response.body.string()
                if (response.isSuccessful && text.isNotEmpty()) text else null
            }
        } catch (e: IOException) {
            null
        } catch (e: IllegalArgumentException) {
            // no or malformed base address
            null
        }
    }

    private fun <T> failure(): BaseResponse<T> =
        BaseResponse(ResultCode.UNKNOWN.code, data = null)
}
