/*
 * Reads and writes AnniversaryDetailResponse as a JSON object with the keys dayNotice, splashShow,
 * date and togetherDays. fromJson records which keys it saw in a bitmask. When all four keys
 * arrived it calls the plain constructor; otherwise it reaches the mask-taking constructor by
 * reflection and caches it across calls. toJson always emits the four keys in one fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnniversaryDetailResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnniversaryDetailResponse>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson depend on this
     * key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dayNotice", "splashShow",
        "date", "togetherDays")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "dayNotice")

    private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "date")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "togetherDays")

    @Volatile
    private var cachedConstructor: Constructor<AnniversaryDetailResponse>? = null

    override fun fromJson(reader: JsonReader): AnniversaryDetailResponse {
        var dayNotice: String? = null
        var splashShow: String? = null
        var date: String? = null
        // Starts at 0, not null, because the reflective call unboxes it into a primitive int
        // parameter, where null would fail.
        var togetherDays: Int? = 0
        // -1 sets every bit; bits 0 to 3 follow the options order, and each is cleared when its
        // key is read.
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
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
                    // An explicit JSON null still clears bit 2, so it overrides the default
                    // instead of falling back to it.
                    localMask = localMask and 0xfffffffb.toInt()
                }
                3 -> {
                    togetherDays = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("togetherDays", "togetherDays", reader)
                    localMask = localMask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only all four keys leave exactly 0xfffffff0; the casts hold because each bit is cleared
        // only after a non-null assignment.
        return if (localMask == 0xfffffff0.toInt()) {
            AnniversaryDetailResponse(
                dayNotice = dayNotice as String,
                splashShow = splashShow as String,
                date = date,
                togetherDays = togetherDays!!
            )
        } else {
            // Example: reading only dayNotice and date leaves 0xfffffffa, whose set bits 1 and 3
            // make the constructor use defaults for splashShow and togetherDays.
            val localConstructor: Constructor<AnniversaryDetailResponse> =
                this.cachedConstructor ?: AnniversaryDetailResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(
                dayNotice,
                splashShow,
                date,
                togetherDays, localMask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AnniversaryDetailResponse?) {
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
     * 47 is the exact length: a 21-character prefix, the 25-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("AnniversaryDetailResponse")
        append(')')
    }
}
