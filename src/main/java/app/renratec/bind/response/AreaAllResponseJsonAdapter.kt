/*
 * Maps AreaAllResponse to and from JSON in one pass over the object. Every property is nullable
 * and has no default, so a missing key and an explicit null both end as null. That is why no
 * bitmask or reflective constructor is needed. toJson always writes all four keys, including those
 * holding null.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AreaAllResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaAllResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("zhName", "id", "enName",
        "hasChildren")

    /**
     * Serves both zhName and enName, which is why only three child adapters exist for four keys.
     */
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "zhName")

    /**
     * The boxed Integer class is requested so id can come back as null.
     */
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val booleanNullableAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasChildren")

    override fun fromJson(reader: JsonReader): AreaAllResponse {
        var zhName: String? = null
        var id: Int? = null
        var enName: String? = null
        var hasChildren: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, since each branch simply overwrites the
            // local.
            when (reader.selectName(options)) {
                0 -> {
                    // Nullable value (string), hence no null check
                    zhName = stringNullableAdapter.fromJson(reader)
                }
                1 -> {
                    // Nullable value (integer), hence no null check
                    id = intNullableAdapter.fromJson(reader)
                }
                2 -> {
                    // Nullable value (string), hence no null check
                    enName = stringNullableAdapter.fromJson(reader)
                }
                3 -> {
                    // Nullable value (boolean), hence no null check
                    hasChildren = booleanNullableAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returns -1 without consuming the unmatched name, so the name and
                    // its value are skipped explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AreaAllResponse(
            zhName = zhName,
            id = id,
            enName = enName,
            hasChildren = hasChildren
        )
    }

    override fun toJson(writer: JsonWriter, value: AreaAllResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zhName")
        stringNullableAdapter.toJson(writer, value.zhName)
        writer.name("id")
        intNullableAdapter.toJson(writer, value.id)
        writer.name("enName")
        stringNullableAdapter.toJson(writer, value.enName)
        writer.name("hasChildren")
        booleanNullableAdapter.toJson(writer, value.hasChildren)
        writer.endObject()
    }

    /**
     * 37 is exactly 21 prefix characters plus 15 for the class name plus the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("AreaAllResponse")
        append(')')
    }
}
