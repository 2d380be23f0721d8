/*
 * Converts MqttCoupleAppStatusBean to and from JSON with Moshi. fromJson reads keys through the
 * options table, hands each value to a per-type adapter and records which of the five keys
 * appeared in a bitmask. If every key was seen it calls the primary constructor; otherwise it
 * calls a reflective constructor that takes defaults, which is looked up once and cached. toJson
 * writes all five keys in a fixed order.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MqttCoupleAppStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MqttCoupleAppStatusBean>() {
    /**
     * selectName returns an index into this list (0 appActive through 4 pageName), so the order
     * must stay aligned with the when branches below.
     */
    private val options = JsonReader.Options.of("appActive", "lastActiveTime", "uid", "enterPageTime", "pageName")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "appActive")

    private val longAdapter = moshi.adapter<Long>(Long::class.java,
        emptySet(), "lastActiveTime")

    /**
     * Shared by uid and enterPageTime; the boxed Long type lets a JSON null yield null instead of
     * failing.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType,
        emptySet(), "uid")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
        emptySet(), "pageName")

    /**
     * Resolved lazily. Two threads reaching it first may both look it up, and the last write wins.
     */
    @Volatile
    private var constructor: Constructor<MqttCoupleAppStatusBean>? = null

    override fun fromJson(reader: JsonReader): MqttCoupleAppStatusBean {
        var appActive: Boolean = false
        var lastActiveTime: Long = 0L
        var uid: Long? = null
        var enterPageTime: Long? = null
        var pageName: String? = null
        // All 32 bits start set and each key read clears its own bit (bit 0 appActive through bit
        // 4 pageName); a bit still set later means the constructor uses that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {  // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for this non-null field throws instead of falling back to the
                    // default.
                    appActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appActive", "appActive", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    lastActiveTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastActiveTime", "lastActiveTime", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit JSON null still clears the bit, so the key counts as present
                    // with the value null.
                    uid = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    enterPageTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was present. For
        // example, reading only appActive and uid leaves 0xfffffffa, which takes the else branch.
        if (mask0 == 0xffffffe0.toInt()) {
            return MqttCoupleAppStatusBean(
                appActive = appActive,
                lastActiveTime = lastActiveTime,
                uid = uid,
                enterPageTime = enterPageTime,
                pageName = pageName
            )
        } else {
            // The parameter types must match the five properties in order, followed by the Int
            // mask and the marker type.
            val localConstructor = this.constructor ?: MqttCoupleAppStatusBean::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaObjectType,
                Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructor = it }
            // For bits still set in mask0, the constructor ignores the placeholder local passed in
            // that slot and uses the default; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                appActive,
                lastActiveTime,
                uid,
                enterPageTime,
                pageName,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MqttCoupleAppStatusBean?) {
        if (value == null) {
            // This adapter rejects null, so callers must wrap it with nullSafe to write a null
            // bean.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appActive")
        booleanAdapter.toJson(writer, value.appActive)
        writer.name("lastActiveTime")
        longAdapter.toJson(writer, value.lastActiveTime)
        writer.name("uid")
        nullableLongAdapter.toJson(writer, value.uid)
        writer.name("enterPageTime")
        nullableLongAdapter.toJson(writer, value.enterPageTime)
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value.pageName)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MqttCoupleAppStatusBean")
            .append(')')
    }
}
