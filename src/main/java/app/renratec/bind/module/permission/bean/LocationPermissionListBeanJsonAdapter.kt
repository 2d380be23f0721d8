/*
 * Converts LocationPermissionListBean to and from JSON with romList and version keys, and reads
 * and writes the nested LocationPermissionBean objects through a list adapter. Only romList has a
 * default, so the bit mask tracks it alone. version is required: a JSON null throws as soon as it
 * is read, and a missing key throws after the whole object is consumed.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationPermissionListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationPermissionListBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("romList", "version")

    /**
     * Each romList element is read and written by whatever adapter Moshi returns for
     * LocationPermissionBean.
     */
    private val listAdapter: JsonAdapter<List<LocationPermissionBean>> =  moshi.adapter(Types.newParameterizedType(List::class.java, LocationPermissionBean::class.java), emptySet(), "romList")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    override fun fromJson(reader: JsonReader): LocationPermissionListBean {
        reader.beginObject()

        var romList: List<LocationPermissionBean>? = null
        var version: Int? = null

        // Bit 0 is the only tracked bit, and it is cleared once romList is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    romList = listAdapter.fromJson(reader)
                    if (null == romList) {
                        throw Util.unexpectedNull("romList", "romList", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    version = intAdapter.fromJson(reader)
                    if (null == version) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()

        // ~0x1 is -2. Example: {"version":3} keeps mask0 at -1, so the synthetic constructor is
        // used and romList becomes an empty ArrayList. {"romList":[]} alone throws a
        // missing-property error for version in either branch.
        return if (mask0 == 0x1.inv()) {
            // Every defaulted property was present, so the primary constructor can be used directly.
            LocationPermissionListBean(
                romList as List<LocationPermissionBean>,
                version ?: throw Util.missingProperty("version", "version", reader)
            )
        } else {
            // Some properties are missing: use the synthetic constructor so their defaults apply.
            @Suppress("UNCHECKED_CAST")
            (constructorRef ?: run {
                // The synthetic constructor takes version as a primitive int, so version must be
                // non-null before newInstance; the elvis throw below guarantees that.
                constructorRef = LocationPermissionListBean::class.java.getDeclaredConstructor(
                    List::class.java,
                    /* p1 = */ Int::class.javaPrimitiveType,
                    /* mask1 = */ Int::class.javaPrimitiveType,
                    /* DefaultConstructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                constructorRef!!
            }).newInstance(
                romList, // p0
                version ?: throw Util.missingProperty("version", "version", reader), // p1
                mask0, // p2
                null // p3
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationPermissionListBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("romList")
        listAdapter.toJson(writer, value.romList)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LocationPermissionListBean").append(')')
    }

    /**
     * Cached synthetic constructor. Volatile means a lookup stored by one thread is seen by
     * others, though two threads may both perform the first lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationPermissionListBean>? = null
}
