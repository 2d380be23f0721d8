/*
 * Converts FootmarkSegmentLatLngListData to and from a JSON object with keys "latLngList",
 * "colorList" and "watchPhoneList". fromJson records in a bitmask which keys it saw. When all
 * three were read it calls the normal constructor; otherwise it goes through a cached reflective
 * constructor, and Kotlin fills the missing lists with their empty-list defaults. The two
 * coordinate lists share one list adapter because they have the same element type, and toJson
 * writes all three keys every time.
 */
package app.renratec.bind.framework.account.bean

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FootmarkSegmentLatLngListDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FootmarkSegmentLatLngListData>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("latLngList", "colorList", "watchPhoneList")

    private val latLngListAdapter: JsonAdapter<List<LatLng>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LatLng::class.java),
                    emptySet(), "latLngList")

    private val colorListAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
                    emptySet(), "colorList")

    @Volatile
    private var constructorRef: Constructor<FootmarkSegmentLatLngListData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"FootmarkSegmentLatLngListData"})"

    override fun fromJson(reader: JsonReader): FootmarkSegmentLatLngListData {
        var latLngList: List<LatLng>? = null
        var colorList: List<Int>? = null
        var watchPhoneList: List<LatLng>? = null
        // Bit i stays set while parameter i has not been read, and all bits start set, so every
        // parameter begins as "use the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latLngList = latLngListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("latLngList", "latLngList", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    colorList = colorListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("colorList", "colorList", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    watchPhoneList = latLngListAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("watchPhoneList", "watchPhoneList", reader)
                    mask0 = mask0 and -5
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0, 1 and 2 from -1 leaves -8 (binary ...11111000), so this equals -8 only
        // when all three keys were read and no default is needed.
        if (mask0 == -8) {
            @Suppress("UNCHECKED_CAST")
            return FootmarkSegmentLatLngListData(
                latLngList = latLngList as List<LatLng>,
                colorList = colorList as List<Int>,
                watchPhoneList = watchPhoneList as List<LatLng>
            )
        } else {
            val localConstructor: Constructor<FootmarkSegmentLatLngListData> =
                this.constructorRef ?:
                        FootmarkSegmentLatLngListData::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: JSON with only latLngList gives mask0 = -2, so bits 1 and 2 stay set. The
            // constructor then ignores the null colorList and watchPhoneList passed here and uses
            // emptyList() for both. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                latLngList,
                colorList,
                watchPhoneList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FootmarkSegmentLatLngListData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latLngList")
        latLngListAdapter.toJson(writer, value.latLngList)
        writer.name("colorList")
        colorListAdapter.toJson(writer, value.colorList)
        writer.name("watchPhoneList")
        latLngListAdapter.toJson(writer, value.watchPhoneList)
        writer.endObject()
    }
}
