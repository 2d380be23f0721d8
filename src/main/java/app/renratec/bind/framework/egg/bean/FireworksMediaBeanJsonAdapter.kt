/*
 * Converts FireworksMediaBean to and from a JSON object with four named keys. Reading collects
 * each known key into a nullable local and skips unknown keys. The bean is built only after the
 * object closes, so every key must appear with a non-null value. Writing emits the four keys in a
 * fixed order, using the same string and float adapters that reading uses.
 */
package app.renratec.bind.framework.egg.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FireworksMediaBeanJsonAdapter(moshi: Moshi): JsonAdapter<FireworksMediaBean>() {
    /**
     * The order of names here sets the indexes that selectName returns, from 0 for
     * localAudioSource to 3 for shakeIntensity.
     */
    private val options = JsonReader.Options.of("localAudioSource", "audioIntensity", "shakeType", "shakeIntensity")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "localAudioSource")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "audioIntensity")

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): FireworksMediaBean {
        reader.beginObject()

        var localAudioSource: String? = null
        var audioIntensity: Float? = null
        var shakeType: String? = null
        var shakeIntensity: Float? = null

        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When selectName returns -1 it leaves the unknown name unread, so the name
                    // must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, before the missing-key check further down can
                // see it.
                0 -> localAudioSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localAudioSource", "localAudioSource", reader)
                1 -> audioIntensity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioIntensity", "audioIntensity", reader)
                2 -> shakeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shakeType", "shakeType", reader)
                3 -> shakeIntensity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shakeIntensity", "shakeIntensity", reader)
            }
        }

        reader.endObject()

        // Any key that never appeared leaves its local null, and the first such key throws; for
        // example, an object without shakeType fails even when the other three keys are present.
        return FireworksMediaBean(
            localAudioSource = localAudioSource ?: throw Util.missingProperty("localAudioSource", "localAudioSource", reader),
            audioIntensity = audioIntensity ?: throw Util.missingProperty("audioIntensity", "audioIntensity", reader),
            shakeType = shakeType ?: throw Util.missingProperty("shakeType", "shakeType", reader),
            shakeIntensity = shakeIntensity ?: throw Util.missingProperty("shakeIntensity", "shakeIntensity", reader)
        )
    }

    override fun toJson(writer: JsonWriter, bean: FireworksMediaBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("localAudioSource")
        stringAdapter.toJson(writer, bean.localAudioSource)
        writer.name("audioIntensity")
        floatAdapter.toJson(writer, bean.audioIntensity)
        writer.name("shakeType")
        stringAdapter.toJson(writer, bean.shakeType)
        writer.name("shakeIntensity")
        floatAdapter.toJson(writer, bean.shakeIntensity)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the 21-character prefix, the 18-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("FireworksMediaBean").append(')').toString()
}
