/*
 * Wraps one shared Moshi instance with Kotlin reflection support for converting objects to and
 * from JSON. Every entry point turns failure into null, an empty list or an empty string instead
 * of throwing. mergeJson round-trips both objects through JSON text and org.json to overlay the
 * non-null top-level fields of one object onto another.
 */
package util

import java.lang.reflect.Type
import org.json.JSONObject
import org.json.JSONTokener
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonUtil {

    // 全局共享的 JSON 序列化实例，注册了 Kotlin 反射适配器工厂
    val gson: Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory()).build()
    fun <T> getAdapter(type: Type): JsonAdapter<T> {
        return gson.adapter(type)
    }

    /**
     * The merge is shallow. Each non-null top-level key of modified replaces that key in original,
     * nested objects are replaced whole, and keys that are null or absent keep the original value.
     * For example, {"a":1,"b":2} merged with {"a":null,"b":3} gives {"a":1,"b":3}. If one side
     * fails to serialise or parse, the other side is returned, and if decoding the merged text
     * fails, original is returned.
     */
    fun <T : Any> mergeJson(original: T, modified: T, type: Type): T {

        if (original == modified) return original
        val originalJson = toJson<T>(original) ?: return modified
        val modifiedJson = toJson(modified) ?: return original
        val originalObj = parseJsonObject(originalJson) ?: return modified
        val modifiedObj = parseJsonObject(modifiedJson) ?: return original

        val keys :MutableIterator<String>  = modifiedObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = modifiedObj.opt(key)
            if (value == null || value == JSONObject.NULL) continue
            originalObj.put(key, value)
        }

        val mergedJson = originalObj.toString()
        return fromJson<T>(mergedJson, type) ?: original

    }
    fun <T : Any> mergeNullable(original: T?, modified: T, type: Type): T {
        if (original == null) return modified
        return mergeJson(original, modified, type)
    }






    /**
     * Null, empty or malformed input, and any Throwable from the adapter, all give null.
     */
    fun <T> fromJson(json: String?, type: Type): T? {


        if (json.isNullOrEmpty()) return null

        return try {

            getAdapter<T>(type).fromJson(json)
        } catch (e: Throwable) {
            null
        }





    }

    fun <T> fromJsonList(json: String, type: Type): List<T> {


        return try {
            val listType = Types.newParameterizedType(List::class.java, type)
            val adapter = gson.adapter<List<T>>(listType)

            adapter.fromJson(json) ?: ArrayList()
        } catch (e: Throwable) {
            ArrayList()
        }
    }


    /**
     * 使用 org.json 安全解析为 JSONObject
     */
    fun parseJsonObject(json: String): JSONObject? {
        val v = parseJsonValue(json)
        return v as? JSONObject
    }

    /**
     * 安全解析 JSON 值
     */
    fun parseJsonValue(json: String?): Any? {
        val text = json ?: return null
        // A parse error gives null, and JSON null is also mapped to null, so callers handle only
        // one empty case.
        val value = runCatching { JSONTokener(text).nextValue() }.getOrElse { return null }
        return if (value == JSONObject.NULL) null else value
    }

    /**
     * 推断实际 Type：当值为 List 时，尝试从第一个非空元素推断元素类型
     */
    fun resolveType(value: Any): Type {
        return when (value) {
            is List<*> -> {
                // The element type comes from the runtime class of the first non-null element, so
                // listOf(null, x) becomes a List of x's class. An empty or all-null list falls
                // back to its own raw class.
                val first = value.firstOrNull { it != null }
                if (first != null) Types.newParameterizedType(List::class.java, first::class.java) else value::class.java
            }
            else -> value::class.java
        }
    }

    /**
     * 序列化为 JSON，失败时返回空字符串
     */
    fun <T> toJsonOrEmpty(value: T): String =
        toJson(value) ?: ""
        
    /**
     * 序列化为 JSON，值为 null 或失败时返回 null
     */
    fun <T> toJson(value: T): String? =
        runCatching { if (value == null) null else getAdapter<Any>(resolveType(value)).toJson(value) }.getOrNull()


}
