/*
 * Converts VideoPlayStatusBean to and from a JSON object with Moshi, using one key per property.
 * fromJson accepts keys in any order, sends each value to a shared int, float, string or
 * nullable-string adapter, and records in a bit mask which defaulted properties it has seen. If
 * all six defaulted keys were read, it calls the constructor directly. Otherwise it calls the
 * bean's default-filling constructor through reflection and caches that constructor for later
 * calls. toJson always writes the eight keys in declaration order.
 */
package app.renratec.bind.framework.sync.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class VideoPlayStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<VideoPlayStatusBean>() {

    /**
     * selectName returns the index of a matched key in this list, so the order here must match the
     * 0 to 7 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("progress", "playState", "speed", "currentVideoName", "currentVideoUrl", "currentVideoType", "currentVideoReferer", "videoTypeSource")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "progress")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "playState")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "speed")
    /**
     * currentVideoUrl and currentVideoReferer share this adapter, so JSON null is accepted for
     * them and never raises an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currentVideoUrl")

    /**
     * Holds the reflective constructor once it has been looked up, so later decodes skip the
     * lookup; the volatile write makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<VideoPlayStatusBean>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): VideoPlayStatusBean {

        // These starting values are placeholders only: if a key is absent, its mask bit stays set
        // and the default-filling constructor replaces the value.
        var progress: Int? = 0
        var playState: String? = null
        var speed: Float? = 0f
        var currentVideoName: String? = null
        var currentVideoUrl: String? = null
        var currentVideoType: String? = null
        var currentVideoReferer: String? = null
        var videoTypeSource: Int? = 0


        // Starts with all bits set. Bit n is cleared when the nth defaulted parameter is read:
        // bits 0 to 3 for progress to currentVideoName, bit 5 for currentVideoType and bit 7 for
        // videoTypeSource.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-nullable property throws rather than falling
                    // back to the default.
                    progress = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress", "progress", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    playState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playState", "playState", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    currentVideoName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentVideoName", "currentVideoName", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                // No mask bit is cleared here, because this property has no default; if the key is
                // absent, the value stays null.
                4 -> currentVideoUrl = nullableStringAdapter.fromJson(reader)
                5 -> {
                    currentVideoType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentVideoType", "currentVideoType", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> currentVideoReferer = nullableStringAdapter.fromJson(reader)
                7 -> {
                    videoTypeSource = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoTypeSource", "videoTypeSource", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFF50 leaves only bits 4 and 6 set, which means every defaulted key was present.
        // Example: JSON with only progress and playState gives 0xFFFFFFFC, so decoding takes the
        // reflective path, and speed, name, type and source get their declared defaults.
        return if (mask == 0xFFFFFF50.toInt()) {

            @Suppress("UNCHECKED_CAST")
            VideoPlayStatusBean(
                progress = progress as Int,
                playState = playState as String,
                speed = speed as Float,
                currentVideoName = currentVideoName as String,
                currentVideoUrl = currentVideoUrl,
                currentVideoType = currentVideoType as String,
                currentVideoReferer = currentVideoReferer,
                videoTypeSource = videoTypeSource as Int
            )
        } else {
            // The parameter list is the eight property types, then an int mask, then the marker
            // type; both extra slots are filled in the newInstance call below.
            val localConstructor = constructorRef ?: VideoPlayStatusBean::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java, Float::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(progress, playState, speed, currentVideoName, currentVideoUrl, currentVideoType, currentVideoReferer, videoTypeSource, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value_: VideoPlayStatusBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("progress")
        intAdapter.toJson(writer, value_.progress)

        writer.name("playState")
        stringAdapter.toJson(writer, value_.playState)

        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)

        writer.name("currentVideoName")
        stringAdapter.toJson(writer, value_.currentVideoName)

        // When the URL is null, the nullable adapter writes JSON null; Moshi's writer drops the
        // key unless it is set to serialize nulls.
        writer.name("currentVideoUrl")
        nullableStringAdapter.toJson(writer, value_.currentVideoUrl)

        writer.name("currentVideoType")
        stringAdapter.toJson(writer, value_.currentVideoType)

        writer.name("currentVideoReferer")
        nullableStringAdapter.toJson(writer, value_.currentVideoReferer)

        writer.name("videoTypeSource")
        intAdapter.toJson(writer, value_.videoTypeSource)

        writer.endObject()
    }

    /**
     * The capacity of 41 is exactly 21 for "GeneratedJsonAdapter(" plus 19 for the class name plus
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VideoPlayStatusBean").append(')')
    }
}
