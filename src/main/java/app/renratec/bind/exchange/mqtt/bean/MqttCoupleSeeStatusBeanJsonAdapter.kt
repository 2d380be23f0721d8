/*
 * Converts MqttCoupleSeeStatusBean to and from JSON with Moshi, using a bitmask where bit 0 tracks
 * pageName and bit 1 tracks statusTime. If a key is missing, fromJson calls a cached reflective
 * constructor that fills in defaults. toJson always writes both keys.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MqttCoupleSeeStatusBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<MqttCoupleSeeStatusBean>() {
    private val options = JsonReader.Options.of("pageName", "statusTime")

    private val stringAdapter = moshi.adapter<String>(String::class.java,kotlin.collections.emptySet(), "pageName")

    private val longAdapter = moshi.adapter<Long>(Long::class.java,
        kotlin.collections.emptySet(), "statusTime")

    @Volatile
    private var constructor: Constructor<MqttCoupleSeeStatusBean>? = null

    override fun fromJson(reader: JsonReader): MqttCoupleSeeStatusBean {
        // Nullable only so that a missing key can be detected; in that case it reaches the
        // defaults constructor as null, and the constructor substitutes the default.
        var pageName: String? = null
        var statusTime: Long = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for either field throws rather than falling back to the default.
                    pageName = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pageName", "pageName", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    statusTime = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("statusTime", "statusTime", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 were both cleared, and pageName!! holds because bit 0 is
        // cleared only after a non-null assignment. For example, JSON with only statusTime leaves
        // 0xfffffffd, so pageName gets its default through the else branch.
        if (mask0 == 0xfffffffc.toInt()) {
            return MqttCoupleSeeStatusBean(
                pageName = pageName!!,
                statusTime = statusTime
            )
        } else {
            // The signature is String, primitive long, the Int mask and the marker type; it is
            // cached after the first lookup.
            val localConstructor: Constructor<MqttCoupleSeeStatusBean> =
                this.constructor ?: MqttCoupleSeeStatusBean::class.java.getDeclaredConstructor(
                    String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructor = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                pageName,
                statusTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MqttCoupleSeeStatusBean?) {
        if (value == null) {
            // This adapter rejects null, so callers must wrap it with nullSafe to accept null
            // beans.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageName")
        stringAdapter.toJson(writer, value.pageName)
        writer.name("statusTime")
        longAdapter.toJson(writer, value.statusTime)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("MqttCoupleSeeStatusBean")
                .append(')')
        }
    }
}
