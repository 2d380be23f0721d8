/*
 * Converts PermissionGuideStepResponse to and from JSON while honouring the data class's default
 * values. fromJson reads known keys into locals and clears one bit of a mask for each defaulted
 * property it sees. When every defaulted property was present, it calls the normal constructor.
 * Otherwise it calls Kotlin's default-arguments constructor through reflection and passes the
 * mask, so absent fields take their declared defaults. That constructor is looked up once and
 * cached in constructorRef.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PermissionGuideStepResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PermissionGuideStepResponse>() {
    /**
     * The index of each name selects the when branch in fromJson and matches the bit cleared in
     * mask0: index 3 is bit 8, index 6 is bit 64.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "name",
            "desc",
            "guideType",
            "url",
            "displayType",
            "hintContent",
            "increase",
            "deduct",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "increase")

    @Volatile
    private var constructorRef: Constructor<PermissionGuideStepResponse>? = null

    override fun fromJson(reader: JsonReader): PermissionGuideStepResponse {
        var name: String? = null
        var desc: String? = null
        var guideType: String? = null
        var url: String? = null
        var displayType: String? = null
        var hintContent: String? = null
        // These zeros are placeholders: when a key is absent its mask bit stays set, and the
        // constructor then uses the declared default instead.
        var increase: Int? = 0
        var deduct: Int? = 0
        // Starts with every bit set, meaning "use the default" for each parameter; reading a
        // property clears its bit.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    // The bit is cleared only after the null check passes, so a cleared bit always
                    // means the local holds a non-null value.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    desc = stringAdapter.fromJson(reader)
                    if (desc == null) {
                        throw Util.unexpectedNull("desc", "desc", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    guideType = stringAdapter.fromJson(reader)
                    if (guideType == null) {
                        throw Util.unexpectedNull("guideType", "guideType", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // url has no default value, so it has no bit to clear; an absent url simply
                    // stays null.
                    url = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    displayType = stringAdapter.fromJson(reader)
                    if (displayType == null) {
                        throw Util.unexpectedNull("displayType", "displayType", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    hintContent = stringAdapter.fromJson(reader)
                    if (hintContent == null) {
                        throw Util.unexpectedNull("hintContent", "hintContent", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    increase = intAdapter.fromJson(reader)
                    if (increase == null) {
                        throw Util.unexpectedNull("increase", "increase", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    deduct = intAdapter.fromJson(reader)
                    if (deduct == null) {
                        throw Util.unexpectedNull("deduct", "deduct", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF08 is the mask with bits 1, 2, 4, 16, 32, 64 and 128 cleared; bit 8 (url) and
        // the high bits stay set. For example, input with only "name" gives -1 and 1.inv() =
        // 0xFFFFFFFE, which does not match, so the reflective branch below is taken.
        if (mask0 == 0xFFFFFF08.toInt()) {
            return PermissionGuideStepResponse(
                name as String,
                desc as String,
                guideType as String,
                url,
                displayType as String,
                hintContent as String,
                increase!!,
                deduct!!,
            )
        } else {
            // The parameter list is the six Strings and two Ints of the data class, then one more
            // Int for the mask, then the marker type Kotlin adds to its default-arguments
            // constructor.
            val localConstructor = constructorRef
            val constructor = localConstructor ?: PermissionGuideStepResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Locals that are still null or placeholders are passed as they are; the set bits in
            // mask0 tell the constructor to replace them with the declared defaults. The trailing
            // null fills the marker parameter.
            return constructor.newInstance(
                name,
                desc,
                guideType,
                url,
                displayType,
                hintContent,
                increase,
                deduct,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all eight keys in options order. A null url is passed to the nullable adapter, so no
     * defaults are applied when writing.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: PermissionGuideStepResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("guideType")
        stringAdapter.toJson(writer, value_.guideType)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("displayType")
        stringAdapter.toJson(writer, value_.displayType)
        writer.name("hintContent")
        stringAdapter.toJson(writer, value_.hintContent)
        writer.name("increase")
        intAdapter.toJson(writer, value_.increase)
        writer.name("deduct")
        intAdapter.toJson(writer, value_.deduct)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PermissionGuideStepResponse)"
    }
}
