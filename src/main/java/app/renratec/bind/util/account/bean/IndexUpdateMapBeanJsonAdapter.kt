/*
 * Reads and writes IndexUpdateMapBean as a JSON object of eleven named fields through Moshi.
 * fromJson matches each key by its position in options, decodes the value with the delegate for
 * its type, and clears that position's bit in a mask. The final mask picks either the plain
 * constructor or a reflected default-argument constructor cached in constructorRef. toJson writes
 * all eleven fields in options order, using the same delegates.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IndexUpdateMapBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateMapBean>() {
    /**
     * A name's position in this list is the value selectName returns and the mask bit that
     * fromJson clears: "address" is 0 and bit 0x1, and "action" is 10 and bit 0x400.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address", "defaultLevel", "fuzzyGradual", "adaptive",
        "enterSatelliteMap", "exitSatelliteMap", "maxLevel",
        "loosenRebound", "prompt", "reboundLevel", "action"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "address")
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "defaultLevel")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "fuzzyGradual")
    private val actionAdapter: JsonAdapter<IndexUpdateActionBean?> = moshi.adapter(IndexUpdateActionBean::class.java, emptySet(), "action")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateMapBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdateMapBean? {
        reader.beginObject()
        // All 32 bits start set, and each key read clears its bit, so a bit still set at the end
        // means that key was absent.
        var mask = -1
        var address: String? = null
        var defaultLevel: Float? = null
        var fuzzyGradual: Boolean? = null
        var adaptive: Boolean? = null
        var enterSatelliteMap: Float? = null
        var exitSatelliteMap: Float? = null
        var maxLevel: Float? = null
        var loosenRebound: Boolean? = null
        var prompt: String? = null
        var reboundLevel: Float? = null
        var action: IndexUpdateActionBean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    address = stringAdapter.fromJson(reader)
                    // A key with an explicit JSON null still clears its bit, so the field stays
                    // null instead of taking the constructor default. A repeated key keeps its
                    // last value.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    defaultLevel = floatAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    fuzzyGradual = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    adaptive = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    enterSatelliteMap = floatAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    exitSatelliteMap = floatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    maxLevel = floatAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    loosenRebound = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    prompt = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    reboundLevel = floatAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    action = actionAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                -1 -> {
                    // selectName returned -1 for a name not in options; skipping both the name and
                    // the value leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 所有字段都已读取时直接调用主构造函数，否则经由带掩码的默认值构造函数
        if (mask == 0xFFFFF800.toInt()) {
            // 0xFFFFF800 has bits 0 through 10 cleared, so every key was present and all values
            // can be passed as read.
            return IndexUpdateMapBean(
                address, defaultLevel, fuzzyGradual, adaptive,
                enterSatelliteMap, exitSatelliteMap, maxLevel,
                loosenRebound, prompt, reboundLevel, action
            )
        }
        // Otherwise the default-argument constructor takes the eleven values, the mask and a null
        // marker, and each set bit makes it use that parameter's default. For example, JSON
        // holding only "address" and "prompt" leaves mask 0xFFFFFEFE, so the other nine parameters
        // take their defaults.
        var constructor = constructorRef
        if (constructor == null) {
            // Parameter types must match the JVM signature exactly: boxed Float and Boolean,
            // primitive int for the mask, and DefaultConstructorMarker last. Otherwise
            // getDeclaredConstructor throws NoSuchMethodException.
            constructor = IndexUpdateMapBean::class.java.getDeclaredConstructor(
                String::class.java, Float::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
                Float::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                Float::class.javaObjectType, IndexUpdateActionBean::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
        }
        return constructor.newInstance(
            address, defaultLevel, fuzzyGradual, adaptive,
            enterSatelliteMap, exitSatelliteMap, maxLevel,
            loosenRebound, prompt, reboundLevel, action, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: IndexUpdateMapBean?) {
        // Null is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("defaultLevel")
        floatAdapter.toJson(writer, value.defaultLevel)
        writer.name("fuzzyGradual")
        booleanAdapter.toJson(writer, value.fuzzyGradual)
        writer.name("adaptive")
        booleanAdapter.toJson(writer, value.adaptive)
        writer.name("enterSatelliteMap")
        floatAdapter.toJson(writer, value.enterSatelliteMap)
        writer.name("exitSatelliteMap")
        floatAdapter.toJson(writer, value.exitSatelliteMap)
        writer.name("maxLevel")
        floatAdapter.toJson(writer, value.maxLevel)
        writer.name("loosenRebound")
        booleanAdapter.toJson(writer, value.loosenRebound)
        writer.name("prompt")
        stringAdapter.toJson(writer, value.prompt)
        writer.name("reboundLevel")
        floatAdapter.toJson(writer, value.reboundLevel)
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    /**
     * 40 is the exact length of the returned text.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("IndexUpdateMapBean").append(')')
    }
}
