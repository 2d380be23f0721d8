package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.reflect.KClass

/**
 * The one Moshi instance of the app. Generated `*JsonAdapter` classes are found by Moshi itself;
 * other Kotlin classes go through the reflective Kotlin factory.
 */
object JsonUtils {
    val moshiBuild: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    val moshi: Moshi get() = moshiBuild

    val instance: JsonUtils get() = this

    fun moshi(): Moshi = moshiBuild

    fun build(): Moshi = moshiBuild

    fun <T : Any> adapter(type: KClass<T>): JsonAdapter<T> = moshiBuild.adapter(type.java)

    /** Writes any value (bean, list, map, null) by its runtime type. */
    fun toJson(value: Any?): String = moshiBuild.adapter(Any::class.java).toJson(value)

    inline fun <reified T> fromJson(json: String): T? = moshiBuild.adapter(T::class.java).fromJson(json)
}

// The same holder under the other names the code imports it by.
typealias MoshiProvider = JsonUtils
typealias MoshiHolder = JsonUtils
typealias MoshiUtil = JsonUtils
typealias JsonHelper = JsonUtils
typealias MoshiHelper = JsonUtils
typealias JsonUtil = JsonUtils
typealias KotlinMoshi = JsonUtils
typealias JsonConverter = JsonUtils

fun toJson(value: Any?): String = JsonUtils.toJson(value)

fun toJsonString(value: Any?): String = JsonUtils.toJson(value)
