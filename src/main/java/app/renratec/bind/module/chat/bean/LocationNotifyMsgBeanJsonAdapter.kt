/*
 * Reads and writes LocationNotifyMsgBean as JSON for Moshi, with the type property mapped to the
 * key infoType. fromJson gathers each field into a local and uses a bit mask to record which
 * parameters with defaults were missing. It then calls either the primary constructor or, if any
 * were missing, the synthetic defaults constructor, which is found by reflection and cached in
 * constructorRef. toJson writes all nine keys in the same order as options.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationNotifyMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationNotifyMsgBean>() {
    /**
     * Indices 0 to 8 from selectName follow this order, and bits 5 to 8 of the mask correspond to
     * the last four names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("head", "body", "source",
            "date", "fpID", "infoType", "url", "distance", "isDistanceChange")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "head")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "source")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "date")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "distance")

    /**
     * Unlike the other adapters, this one is for the primitive type, so a JSON null is not
     * accepted as a valid value for the flag.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isDistanceChange")

    /**
     * Looking up the constructor by reflection is costly, so it is done once and cached. Volatile
     * makes the cached value visible across threads. A race can only cause a second identical
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationNotifyMsgBean>? = null

    override fun fromJson(reader: JsonReader): LocationNotifyMsgBean? {
        var head: String? = null
        var body: String? = null
        var source: Int? = null
        var date: Long? = null
        var fpID: Long? = null
        var type: Int? = null
        var url: String? = null
        var distance: Float? = null
        // Starts with the constructor default false, so the cast after the loop cannot fail even
        // when the key is absent.
        var isDistanceChange: Boolean? = false
        // A set bit marks a parameter that is left to its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> head = stringAdapter.fromJson(reader)
                1 -> body = stringAdapter.fromJson(reader)
                // The first five parameters have no default values, so a missing key leaves them
                // null and does not touch the mask.
                2 -> source = integerAdapter.fromJson(reader)
                3 -> date = longAdapter.fromJson(reader)
                4 -> fpID = longAdapter.fromJson(reader)
                5 -> {
                    type = integerAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    distance = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    // An explicit JSON null for this key throws instead of falling back to false.
                    isDistanceChange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isDistanceChange", "isDistanceChange", reader)
                    mask = mask and (1 shl 8).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every parameter with a default value was read, so the primary constructor is enough.
        if (mask == -481) {
            return LocationNotifyMsgBean(
                    head = head,
            body = body,
            source = source,
            date = date,
            fpID = fpID,
            type = type,
            url = url,
            distance = distance,
            isDistanceChange = isDistanceChange as Boolean
            )
        }
        // The parameter list ends with an int for the mask and a marker type, which matches the
        // synthetic constructor Kotlin generates for default arguments.
        val localConstructor: Constructor<LocationNotifyMsgBean> = this.constructorRef
                ?: LocationNotifyMsgBean::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaObjectType, Long::class.javaObjectType,
                        Long::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        Float::class.javaObjectType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The mask lets the constructor replace every parameter whose bit is still set with its
        // default. For example, JSON without url leaves bit 6 set, so url gets its declared
        // default rather than the local value.
        return localConstructor.newInstance(head, body, source, date, fpID, type, url, distance,
                isDistanceChange, mask, null)
    }

    /**
     * A null field goes through the writer's nullValue, so whether its key appears depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LocationNotifyMsgBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("head")
        stringAdapter.toJson(writer, value.head)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("source")
        integerAdapter.toJson(writer, value.source)
        writer.name("date")
        longAdapter.toJson(writer, value.date)
        writer.name("fpID")
        longAdapter.toJson(writer, value.fpID)
        writer.name("infoType")
        integerAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("distance")
        floatAdapter.toJson(writer, value.distance)
        writer.name("isDistanceChange")
        booleanAdapter.toJson(writer, value.isDistanceChange)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("LocationNotifyMsgBean").append(')')
    }
}
