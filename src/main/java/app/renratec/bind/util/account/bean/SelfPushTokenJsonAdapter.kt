/*
 * Converts SelfPushToken objects to and from a JSON object with the string fields "manufacturer"
 * and "manufacturerToken". fromJson reads the names in any order, notes in a bitmask which of the
 * two fields appeared, then builds the object in one of two ways. If both fields appeared, it
 * calls the constructor directly. Otherwise it calls the defaults constructor by reflection and
 * keeps it in constructorCache. toJson writes both names in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// 注意：类名通常是 "ClassNameJsonAdapter"
class SelfPushTokenJsonAdapter(moshi: Moshi) : JsonAdapter<SelfPushToken>() {

    // 1. 定义 JSON 字段对应的 Options
    private val options: JsonReader.Options = JsonReader.Options.of(
        "manufacturer",
        "manufacturerToken"
    )

    // 2. 为每个字段缓存一个 Adapter
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "manufacturer"
    )

    // 3. fromJson 方法：处理从 JSON 字符串到 Java 对象的转换
    override fun fromJson(reader: JsonReader): SelfPushToken? {
        // Absent fields stay null here, and their mask bits stay set.
        var manufacturer: String? = null
        var manufacturerToken: String? = null
        
        // 使用位掩码来跟踪哪些字段被赋值
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // 从流中读取字段名称
            when (reader.selectName(options)) {
                // Index 0 is the position of "manufacturer" in options.
                0 -> {
                    // 解析到 manufacturer 字段
                    manufacturer = stringAdapter.fromJson(reader)        
                    // 清除对应的掩码位
                    mask = mask and 0b00000000_00000000_00000000_00000001.inv()
                }
                1 -> {
                    // 解析到 manufacturerToken 字段
                    manufacturerToken = stringAdapter.fromJson(reader)        
                    // 清除对应的掩码位
                    mask = mask and 0b00000000_00000000_00000000_00000010.inv()
                }
                -1 -> {
                    // 未知字段，跳过
                    reader.skipName()
                    // skipValue takes in a whole nested value, so the loop goes on at the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 4. 创建对象
        return if (mask == 0b11111111_11111111_11111111_11111100.toInt()) {
            // 如果所有字段都被赋值，则直接创建
            SelfPushToken(
                manufacturer, 
                manufacturerToken)
        } else {
            // 如果有默认值的字段没有被设置，则回退到反射调用构造函数
            // 注意：此部分用于处理 Kotlin 默认参数，普通类可能不会用到
            val ctor = constructorCache ?: SelfPushToken::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                kotlin.Int::class.java, // 用于 mask
                Util.DEFAULT_CONSTRUCTOR_MARKER // 用于默认参数
            ).also { this.constructorCache = it }
            // For example, if only "manufacturer" arrives, the mask is -1 and ~1 = -2, so bit 1
            // stays set and the constructor uses the default for manufacturerToken.
            ctor.newInstance(
                manufacturer, 
                manufacturerToken, 
                mask, 
                null // DefaultConstructorMarker 参数
            )        
        }
    }

    // 缓存带有默认参数的构造函数
    @Volatile private var constructorCache: Constructor<SelfPushToken>? = null

    // 5. toJson 方法：处理从 Java 对象到 JSON 字符串的转换
    override fun toJson(writer: JsonWriter, value: SelfPushToken?) {
        if (value == null) {
            // A null top-level value is rejected here instead of written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value.manufacturer)
        
        // Both names are written on every call, whatever their values.
        writer.name("manufacturerToken")
        stringAdapter.toJson(writer, value.manufacturerToken)
        
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SelfPushToken)"
    }
}
