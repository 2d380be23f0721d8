/*
 * Converts LaunchStartupDomainResponse to and from JSON. fromJson walks the object, routes each
 * known key by its options index to a typed adapter and skips the rest, then calls the constructor
 * directly. No field has a default, so no presence mask or reflective constructor is needed, and
 * an absent key simply yields null. toJson writes the four names in the same order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LaunchStartupDomainResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LaunchStartupDomainResponse>() {
    /**
     * Branch numbers in fromJson follow this order, from currentDomain at 0 to domains at 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "currentDomain",
            "faultDuration",
            "faultTimes",
            "domains",
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currentDomain")

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "faultDuration")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "faultTimes")

    /**
     * Built from a parameterized List<String> type so that list elements are decoded as strings.
     */
    private val listAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "domains",
        )

    override fun fromJson(reader: JsonReader): LaunchStartupDomainResponse {
        reader.beginObject()
        var currentDomain: String? = null
        var faultDuration: Long? = null
        var faultTimes: Int? = null
        var domains: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name is consumed first, then its value is skipped whole,
                    // including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key appears twice, the later value wins.
                0 -> currentDomain = stringAdapter.fromJson(reader)
                1 -> faultDuration = longAdapter.fromJson(reader)
                2 -> faultTimes = integerAdapter.fromJson(reader)
                3 -> domains = listAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys that never appeared were never assigned and reach the constructor as null.
        return LaunchStartupDomainResponse(currentDomain, faultDuration, faultTimes, domains)
    }

    override fun toJson(
        writer: JsonWriter,
        response: LaunchStartupDomainResponse?,
    ) {
        // Writing a null response throws; wrap the adapter with nullSafe() to allow nullable
        // values.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentDomain")
        stringAdapter.toJson(writer, response.currentDomain)
        writer.name("faultDuration")
        longAdapter.toJson(writer, response.faultDuration)
        writer.name("faultTimes")
        integerAdapter.toJson(writer, response.faultTimes)
        writer.name("domains")
        // A null list is still passed to listAdapter rather than being left out here.
        listAdapter.toJson(writer, response.domains)
        writer.endObject()
    }

    override fun toString(): String = buildString(32 + 17) {
        append("GeneratedJsonAdapter(").append("LaunchStartupDomainResponse").append(')')
    }
}
