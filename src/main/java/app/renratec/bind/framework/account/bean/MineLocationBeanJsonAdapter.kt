/*
 * Converts MineLocationBean to and from a JSON object with Moshi. fromJson walks the object's keys
 * once. It matches each key against the options table by index, decodes every value with one
 * shared String adapter, and skips unknown keys. Every field must be present and non-null, or
 * Moshi's Util builds the exception. toJson always writes the five keys in the same order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MineLocationBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MineLocationBean>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is location and 4 is city.
     * Reordering one without the other would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("location", "isp", "country", "province", "city")

    /**
     * One String adapter serves all five fields because they share a type.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "location")

    override fun fromJson(reader: JsonReader): MineLocationBean {
        // Locals start as null, so a value that is still null after the loop means its key never
        // appeared.
        var location: String? = null
        var isp: String? = null
        var country: String? = null
        var province: String? = null
        var city: String? = null
        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here with unexpectedNull. An absent key is
                // reported separately by missingProperty after the loop.
                0 -> location = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("location", "location", reader)
                1 -> isp = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isp", "isp", reader)
                2 -> country = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("country", "country", reader)
                3 -> province = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("province", "province", reader)
                4 -> city = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("city", "city", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in declaration order, so an object lacking both isp and city reports
        // isp first.
        return MineLocationBean(
            location = location ?: throw Util.missingProperty("location", "location", reader),
            isp = isp ?: throw Util.missingProperty("isp", "isp", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            province = province ?: throw Util.missingProperty("province", "province", reader),
            city = city ?: throw Util.missingProperty("city", "city", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MineLocationBean?) {
        // Only non-null values are accepted; callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("isp")
        stringAdapter.toJson(writer, value.isp)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("province")
        stringAdapter.toJson(writer, value.province)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.endObject()
    }

    /**
     * The buffer size of 38 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 16 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("MineLocationBean").append(')')
        }
}
