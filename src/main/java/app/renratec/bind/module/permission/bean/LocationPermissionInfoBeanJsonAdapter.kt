/*
 * Converts LocationPermissionInfoBean to and from a JSON object with name, guideType and url keys.
 * fromJson accepts keys in any order, skips unknown ones and uses a bit mask to record whether the
 * two defaulted strings were seen. url has no default, so it is simply left null when absent. The
 * object is then built through either the primary constructor or a synthetic default constructor
 * that is found by reflection and cached after first use.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationPermissionInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationPermissionInfoBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "guideType", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Same String type as stringAdapter but typed as nullable, so a JSON null for url is accepted
     * instead of throwing.
     */
    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): LocationPermissionInfoBean {
        reader.beginObject()

        var name: String? = null
        var guideType: String? = null
        var url: String? = null

        // Only bit 0 (name) and bit 1 (guideType) are used; url never clears a bit because it has
        // no default to fall back on.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (null == name) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    guideType = stringAdapter.fromJson(reader)
                    if (null == guideType) {
                        throw Util.unexpectedNull("guideType", "guideType", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    // No null check here: a JSON null and a missing key both leave url null.
                    url = urlAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // ~0x3 is -4. Example: {"name":"a"} leaves mask0 at -2, so the synthetic constructor
        // substitutes an empty guideType while url is passed as null.
        return if (mask0 == 0x3.inv()) {
            // Every defaulted property was present, so the primary constructor can be used directly.
            LocationPermissionInfoBean(name as String, guideType as String, url)
        } else {
            // Some properties are missing: use the synthetic constructor so their defaults apply.
            @Suppress("UNCHECKED_CAST")
            (constructorRef ?: run {
                constructorRef = LocationPermissionInfoBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    /* mask1 = */ Int::class.javaPrimitiveType,
                    /* DefaultConstructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                constructorRef!!
            }).newInstance(
                name, // p0
                guideType, // p1
                url, // p2
                mask0, // p3
                null // p4
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationPermissionInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("guideType")
        stringAdapter.toJson(writer, value.guideType)
        writer.name("url")
        urlAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * 48 is the exact length of the resulting text: 21 for the prefix, 26 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LocationPermissionInfoBean").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<LocationPermissionInfoBean>? = null
}
