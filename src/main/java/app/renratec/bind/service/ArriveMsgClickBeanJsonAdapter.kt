/*
 * Converts ArriveMsgClickBean to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals, and an int mask records which of longitude, latitude and street
 * arrived. If all three arrived, it calls the constructor directly. Otherwise it calls Kotlin's
 * synthetic default-argument constructor, which it finds once by reflection and caches, so the
 * absent fields take their defaults. toJson always writes all six keys in a fixed order.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArriveMsgClickBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArriveMsgClickBean>() {
    /**
     * The key order here fixes the indexes that selectName returns (0 is id, 5 is street), and the
     * when branches below depend on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "isLover", "isArriveMsg",
            "longitude", "latitude", "street")

    /**
     * This is filled on the first decode that lacks a location field. If threads race, the only
     * cost is a repeated reflective lookup.
     */
    @Volatile private var constructorRef: Constructor<ArriveMsgClickBean>? = null

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isLover")

    override fun fromJson(reader: JsonReader): ArriveMsgClickBean {
        var id: String? = null
        var isLover: Boolean? = null
        var isArriveMsg: Boolean? = null
        var longitude: String? = null
        var latitude: String? = null
        var street: String? = null
        // The mask starts with every bit set. Each location branch clears its parameter bit (3, 4
        // or 5), and a bit left set makes the synthetic constructor use that parameter's default.
        // id and the two booleans clear no bit, so they stay required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails at once, even for the defaulted strings. A repeated key
                    // just overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    isLover = booleanAdapter.fromJson(reader)
                    if (isLover == null) throw Util.unexpectedNull("isLover", "isLover", reader)
                }
                2 -> {
                    isArriveMsg = booleanAdapter.fromJson(reader)
                    if (isArriveMsg == null) throw Util.unexpectedNull("isArriveMsg", "isArriveMsg",
                            reader)
                }
                3 -> {
                    longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                            "longitude", reader)
                    // 0xFFFFFFF7 clears bit 3, which is longitude's position among the constructor
                    // parameters.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                            "latitude", reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street",
                            reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC7 is -1 with bits 3 to 5 cleared. The casts below hold because a bit is cleared
        // only after a non-null value is stored. Example: a body that lacks street leaves mask0 at
        // 0xFFFFFFE7, so the reflective branch runs.
        if (mask0 == 0xFFFFFFC7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ArriveMsgClickBean(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                isLover = isLover ?: throw Util.missingProperty("isLover", "isLover", reader),
                isArriveMsg = isArriveMsg ?: throw Util.missingProperty("isArriveMsg", "isArriveMsg", reader),
                longitude = longitude as String,
                latitude = latitude as String,
                street = street as String)
        } else {
            // The lookup lists the six parameter types, then the int mask and the marker. Absent
            // strings are passed as null with their bit set, so the constructor substitutes their
            // defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                ArriveMsgClickBean::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                    it }
            // Call the synthetic constructor with the parameter array and mask
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                isLover ?: throw Util.missingProperty("isLover", "isLover", reader),
                isArriveMsg ?: throw Util.missingProperty("isArriveMsg", "isArriveMsg", reader),
                longitude,
                latitude,
                street,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ArriveMsgClickBean?) {
        // A null bean throws here; wrap the adapter with nullSafe() to write a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("isLover")
        booleanAdapter.toJson(writer, value.isLover)
        writer.name("isArriveMsg")
        booleanAdapter.toJson(writer, value.isArriveMsg)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    /**
     * The capacity of 40 equals the length of GeneratedJsonAdapter(ArriveMsgClickBean): 21 + 18 +
     * 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ArriveMsgClickBean").append(')')
    }
}
