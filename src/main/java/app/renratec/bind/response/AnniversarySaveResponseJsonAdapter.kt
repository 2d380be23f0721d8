/*
 * Converts AnniversarySaveResponse to and from JSON. fromJson tracks seen keys in a bitmask. A
 * complete object goes through the normal constructor, while a partial one goes through the cached
 * reflective constructor so absent keys keep the class defaults. toJson writes only the four
 * constructor values, so dayNoticeOn and splashShowOn are never emitted and are recomputed on
 * reading.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnniversarySaveResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnniversarySaveResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dayNotice", "splashShow", "date",
        "togetherDays")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "dayNotice")

    private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "date")

    /**
     * A JSON null for togetherDays is rejected rather than turned into 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "togetherDays")

    @Volatile
    private var cachedConstructor: Constructor<AnniversarySaveResponse>? = null

    override fun fromJson(reader: JsonReader): AnniversarySaveResponse {
        var dayNotice: String? = null
        var splashShow: String? = null
        var date: String? = null
        // Preset to 0 so the reflective call never unboxes null into the primitive int slot, even
        // when the key is absent.
        var togetherDays: Int? = 0
        // Bit n stands for key n of options; a bit still set at construction means that parameter
        // takes its default.
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the "0" default; only a
                    // missing key gets the default.
                    dayNotice = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("dayNotice", "dayNotice", reader)
                    localMask = localMask and 0xfffffffe.toInt()
                }
                1 -> {
                    splashShow = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("splashShow", "splashShow", reader)
                    localMask = localMask and 0xfffffffd.toInt()
                }
                2 -> {
                    // Nullable value (string), hence no null check
                    date = dateAdapter.fromJson(reader)
                    localMask = localMask and 0xfffffffb.toInt()
                }
                3 -> {
                    togetherDays = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("togetherDays", "togetherDays", reader)
                    localMask = localMask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared, that is, every key was present.
        return if (localMask == 0xfffffff0.toInt()) {
            AnniversarySaveResponse(
                dayNotice = dayNotice as String,
                splashShow = splashShow as String,
                date = date,
                togetherDays = togetherDays!!
            )
        }
        else {
            // Example: {} leaves the mask at -1, so the object gets dayNotice "0", splashShow "0",
            // date null and togetherDays 0; the trailing null fills the marker parameter.
            val localConstructor: Constructor<AnniversarySaveResponse> = this.cachedConstructor ?: AnniversarySaveResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(
                dayNotice,
                splashShow,
                date,
                togetherDays,localMask,null
            )
        }
    }

    /**
     * Writing a null response throws; wrap this adapter with nullSafe() where null must be
     * allowed.
     */
    override fun toJson(writer: JsonWriter, value: AnniversarySaveResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dayNotice")
        stringAdapter.toJson(writer, value.dayNotice)
        writer.name("splashShow")
        stringAdapter.toJson(writer, value.splashShow)
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.name("togetherDays")
        intAdapter.toJson(writer, value.togetherDays)
        writer.endObject()
    }

    /**
     * 45 equals 21 prefix characters, 23 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(45) {
         append("GeneratedJsonAdapter(")
         append("AnniversarySaveResponse")
         append(')') 
    }
}
