/*
 * Converts LocationPermissionBean to and from a JSON object with rom, locationList and
 * activityRecognitionList keys. Reading stores each value in a local variable and uses a bit mask
 * to record which defaulted properties were seen. It then builds the object through either the
 * primary constructor or the Kotlin synthetic default constructor, which is found by reflection
 * once and cached. Writing with a non-null value always emits all three keys in a fixed order.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationPermissionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationPermissionBean>() {
    /**
     * Indexes here are the values selectName returns, so their order must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rom", "locationList", "activityRecognitionList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rom")
    /**
     * Both lists have the same element type, so this one adapter reads and writes locationList and
     * activityRecognitionList.
     */
    private val listAdapter: JsonAdapter<List<LocationPermissionInfoBean>> = moshi.adapter(Types.newParameterizedType(List::class.java, LocationPermissionInfoBean::class.java), emptySet(), "locationList")

    override fun fromJson(reader: JsonReader): LocationPermissionBean {
        reader.beginObject()

        var rom: String? = null
        var locationList: List<LocationPermissionInfoBean>? = null
        var activityRecognitionList: List<LocationPermissionInfoBean>? = null

        // All bits start set, and each property that is read clears its bit. A bit still set at
        // the end tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    rom = stringAdapter.fromJson(reader)
                    // A JSON null throws here instead of falling back to the empty default,
                    // because the default applies only to an absent key.
                    if (null == rom) {
                        throw Util.unexpectedNull("rom", "rom", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    locationList = listAdapter.fromJson(reader)
                    if (null == locationList) {
                        throw Util.unexpectedNull("locationList", "locationList", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    activityRecognitionList = listAdapter.fromJson(reader)
                    if (null == activityRecognitionList) {
                        throw Util.unexpectedNull("activityRecognitionList", "activityRecognitionList", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()

        // Example: if only rom and locationList are present, mask0 goes from -1 to -2 to -4, which
        // is not ~0x7 (-8). The else branch then runs and activityRecognitionList gets an empty
        // list.
        return if (mask0 == 0x7.inv()) {
            // Every property was present, so the primary constructor can be used directly.
            LocationPermissionBean(
                rom as String,
                locationList as List<LocationPermissionInfoBean>,
                activityRecognitionList as List<LocationPermissionInfoBean>
            )
        } else {
            // Some properties are missing: use the synthetic constructor so their defaults apply.
            @Suppress("UNCHECKED_CAST")
            (constructorRef ?: run {
                // The lookup runs only when no constructor is cached yet; concurrent first calls
                // may each perform it, and later calls reuse whichever result was stored.
                constructorRef = LocationPermissionBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    /* mask1 = */ Int::class.javaPrimitiveType,
                    /* DefaultConstructorMarker = */ Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                constructorRef!!
            }).newInstance(
                rom, // p0
                locationList, // p1
                activityRecognitionList, // p2
                mask0, // p3
                null // p4
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationPermissionBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rom")
        stringAdapter.toJson(writer, value.rom)
        writer.name("locationList")
        listAdapter.toJson(writer, value.locationList)
        writer.name("activityRecognitionList")
        listAdapter.toJson(writer, value.activityRecognitionList)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LocationPermissionBean").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<LocationPermissionBean>? = null
}
