/*
 * Converts FootmarkSegmentLatLngListData to and from a JSON object with seven keys, using one
 * Moshi adapter for each element type. fromJson fills local variables and clears one bit of an int
 * mask for each key it reads. If all seven keys were present, it calls the primary constructor
 * directly. Otherwise it passes the mask to the reflective defaults constructor, so that missing
 * keys take their Kotlin defaults. toJson writes the same seven keys in the same order, and
 * toString names the adapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.amap.api.maps.model.LatLng

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * FootmarkSegmentLatLngListData JSON 解析器
 */
class FootmarkSegmentLatLngListDataJsonAdapter(moshi: Moshi) : JsonAdapter<FootmarkSegmentLatLngListData>() {
    /**
     * The index of each name here is the case number that selectName returns in fromJson, and it
     * is also the bit in the mask that the case clears. Reordering the names would therefore mix
     * up both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "originalPoint",
        "allPoint",
        "latLngList",
        "colorList",
        "phoneList",
        "notVipPhoneList",
        "maxSpeedIndex"
    )

    /**
     * The same adapter reads and writes both originalPoint and allPoint, because both are
     * List<PointItem>. The last argument to moshi.adapter is only the property name Moshi uses in
     * its error messages.
     */
    private val originalPointAdapter: JsonAdapter<List<PointItem>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PointItem::class.java),
        emptySet(),
        "originalPoint"
    )
    private val latLngListAdapter: JsonAdapter<List<LatLng>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, LatLng::class.java),
        emptySet(),
        "latLngList"
    )
    /**
     * One adapter handles colorList, phoneList and notVipPhoneList, since all three are List<Int>
     * with boxed elements.
     */
    private val integerListAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "colorList"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "maxSpeedIndex"
    )

    /**
     * This holds the defaults constructor, which is looked up on the first partial read. It is
     * volatile so that other threads see the lookup once it is stored. If two threads race, each
     * one does the same lookup, and the result is the same.
     */
    @Volatile
    private var cachedConstructor: Constructor<FootmarkSegmentLatLngListData>? = null

    override fun fromJson(reader: JsonReader): FootmarkSegmentLatLngListData {
        reader.beginObject()
        var originalPoint: List<PointItem>? = null
        var allPoint: List<PointItem>? = null
        var latLngList: List<LatLng>? = null
        var colorList: List<Int>? = null
        var phoneList: List<Int>? = null
        var notVipPhoneList: List<Int>? = null
        var maxSpeedIndex = 0

        // Every bit starts at 1, and the case for key i clears bit i. After parsing, any bit from
        // 0 to 6 that is still set marks a field that was absent from the JSON.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key that is not in options is skipped together with its value, so unknown
                    // keys never cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    originalPoint = originalPointAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("originalPoint", "originalPoint", reader)
                    // An explicit JSON null throws through unexpectedNull, while an absent key
                    // only leaves its bit set. For this reason no field can end up null by way of
                    // the direct constructor path.
                    mask = mask and 1.inv()
                }
                1 -> {
                    allPoint = originalPointAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allPoint", "allPoint", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    latLngList = latLngListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latLngList", "latLngList", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    colorList = integerListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("colorList", "colorList", reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    phoneList = integerListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phoneList", "phoneList", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    notVipPhoneList = integerListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notVipPhoneList", "notVipPhoneList", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    maxSpeedIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeedIndex", "maxSpeedIndex", reader)
                    mask = mask and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()

        // With bits 0 to 6 cleared and all higher bits still set, the mask equals 0xFFFFFF80. Only
        // that exact value makes the `!!` calls below safe. For example, reading only
        // originalPoint and maxSpeedIndex gives -1 & ~1 & ~64 = 0xFFFFFFBE, which falls through to
        // the reflective path.
        return if (mask == 0xFFFFFF80.toInt()) { // 所有字段均已读取，直接调用主构造函数
            FootmarkSegmentLatLngListData(
                originalPoint!!,
                allPoint!!,
                latLngList!!,
                colorList!!,
                phoneList!!,
                notVipPhoneList!!,
                maxSpeedIndex
            )
        } else {
            // The parameter list is the seven field types, then an int mask, then the constructor
            // marker. It must match the synthetic constructor that Kotlin generates for the
            // class's default parameters, or getDeclaredConstructor throws.
            val localConstructor = cachedConstructor ?: FootmarkSegmentLatLngListData::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { cachedConstructor = it }
            // Nulls and the placeholder 0 for maxSpeedIndex are passed for absent fields. The
            // constructor ignores them wherever the matching mask bit is set.
            localConstructor.newInstance(
                originalPoint,
                allPoint,
                latLngList,
                colorList,
                phoneList,
                notVipPhoneList,
                maxSpeedIndex,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FootmarkSegmentLatLngListData?) {
        // Null input is rejected here, so any caller that needs to accept null has to wrap this
        // adapter in nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("originalPoint")
        originalPointAdapter.toJson(writer, value.originalPoint)

        writer.name("allPoint")
        originalPointAdapter.toJson(writer, value.allPoint)

        writer.name("latLngList")
        latLngListAdapter.toJson(writer, value.latLngList)

        writer.name("colorList")
        integerListAdapter.toJson(writer, value.colorList)

        writer.name("phoneList")
        integerListAdapter.toJson(writer, value.phoneList)

        writer.name("notVipPhoneList")
        integerListAdapter.toJson(writer, value.notVipPhoneList)

        writer.name("maxSpeedIndex")
        intAdapter.toJson(writer, value.maxSpeedIndex)

        writer.endObject()
    }

    /**
     * The 51 is only the initial capacity of the builder, so the text can grow past it without
     * harm.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(")
        append("FootmarkSegmentLatLngListData")
        append(')')
    }
}
