/*
 * Converts PageSwitch to and from JSON with Moshi, mapping the timestamp property to the key
 * statusTime and pageName to pageName. fromJson records which of the two keys it saw in a bit
 * mask. When either key is missing, it reflectively calls the defaults constructor, so a missing
 * statusTime takes Clock.now() and a missing pageName takes null.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class PageSwitchJsonAdapter(moshi: Moshi) : JsonAdapter<PageSwitch>() {
    /** [JsonReader.Options] for selecting the Json property names while reading.
     * */
    private val options: JsonReader.Options =
        JsonReader.Options.of("statusTime", "pageName")

    /** Single-element [JsonAdapter] for parsing/writing individual type instances. */
    private val timestampAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp")
    private val pageNameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pageName")

    /**
     * Cache for the generated constructor if there are default values.
     */
    @Volatile
    private var constructorRef: Constructor<PageSwitch>? = null

    /**
     * Unlike the config adapters, neither property rejects null, so the only failures come from
     * malformed JSON or wrong value types.
     */
    override fun fromJson(reader: JsonReader): PageSwitch {
        // Read the values into temporary local properties.
        var timestamp: Long? = null
        var pageName: String? = null
        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Both adapters accept JSON null, so an explicit null is stored and its bit is
                    // still cleared; a present "statusTime": null therefore yields a null
                    // timestamp rather than the clock default.
                    timestamp = timestampAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    pageName = pageNameAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // Both bits 0 and 1 must be cleared. For example, JSON with only pageName leaves mask at
        // 0xfffffffd, so the reflective branch runs and the timestamp comes from Clock.now().
        return if (mask == 0xfffffffc.toInt()) {
            // All parameters with default values were present, invoke the regular constructor
            @Suppress("UNCHECKED_CAST")
            PageSwitch(timestamp, pageName)
        } else {
            // Reflectively invoke the synthetic constructor with default values
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PageSwitch> =
                this.constructorRef ?: PageSwitch::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Set bits in mask tell the constructor which arguments to replace with defaults, and
            // the values passed in those positions are not used.
            localConstructor.newInstance(
                timestamp,
                pageName,
                mask,
                null, // Default constructor marker
            )
        }
    }

    /**
     * Writes statusTime then pageName; how a null value appears depends on the writer's
     * null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value_: PageSwitch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("statusTime")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("pageName")
        pageNameAdapter.toJson(writer, value_.pageName)
        writer.endObject()
    }

    /**
     * The capacity of 32 is the exact length: 21 for the prefix, 10 for PageSwitch and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("PageSwitch").append(')')
        }
    }
}
