/*
 * Converts Booleans to 1/0 flags and nullable Ints to Booleans, and reshapes any object into a
 * template's type through a JSON round trip.
 */
package util

import app.bridge2.JsonBridge

/**
 * Boolean转换工具
 */
object BooleanConverter {

    /**
     * 将 Boolean 转换为 1 / 0
     */
    fun toInt(value: Boolean): Int = if (value) 1 else 0

    fun toStr(value: Boolean): String = toInt(value).toString()

    /**
     * 把任意对象序列化后按模板的类型解析，再与模板合并；源为空返回 null，无法转换时返回模板。
     */
    fun <S, T : Any> convertToTemplate(
        source: S?,
        targetTemplate: T,
    ): T? {
        if (source == null) return null
        val json = JsonBridge.toJsonOrNull(source)
        if (json.isNullOrEmpty()) return targetTemplate
        val clazz = targetTemplate.javaClass
        // Parsing uses the template's runtime class, so a subclass template parses as that
        // subclass; a null parse result returns the template unchanged.
        val parsed = JsonBridge.fromJson<T>(json, clazz) ?: return targetTemplate
        return JsonBridge.mergeObjects(targetTemplate, parsed, clazz)
    }

    fun isNonZero(value: Int?): Boolean = (value != null) && (value != 0)
}
