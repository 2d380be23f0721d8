package app.bridge2

import java.lang.reflect.Type

import util.JsonUtil

/**
 * Serialisation calls go straight to JsonUtil.
 */
object JsonBridge {
    private val delegate: JsonUtil = JsonUtil

    fun <T : Any> mergeObjects(original: T, modified: T, type: Type): T =
        delegate.mergeJson(original, modified, type)

    /**
     * original may be null; the delegate decides how the merge handles it.
     */
    fun <T : Any> patchObject(original: T?, modified: T, type: Type): T =
        delegate.mergeNullable(original, modified, type)

    fun <T> fromJson(json: String?, type: Type): T? = delegate.fromJson(json, type)

    fun <T> fromJsonList(json: String, type: Type): List<T> =
        delegate.fromJsonList<T>(json, type)

    fun parseJsonAny(json: String?): Any? = delegate.parseJsonValue(json)

    /**
     * toJson uses toJsonOrEmpty, while toJsonOrNull uses the delegate's toJson.
     */
    fun <T> toJson(value: T): String = delegate.toJsonOrEmpty(value)

    fun <T> toJsonOrNull(value: T): String? = delegate.toJson(value)
}
