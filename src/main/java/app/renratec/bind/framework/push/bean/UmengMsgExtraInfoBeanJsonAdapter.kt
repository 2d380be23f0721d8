/*
 * Converts between UmengMsgExtraInfoBean and a JSON object whose keys "overturn", "overturnInfo"
 * and "info" fill the properties overturn, overturnInfoBean and updateExtraInfoBeanList. fromJson
 * hands each value to its own adapter; the nested object goes to the adapter Moshi supplies for
 * OverturnInfoBean. Each key it reads clears one bit of mask0. Any key that is missing sends
 * construction through the reflective default-argument constructor, which fills in the declared
 * defaults. toJson writes all three values under their JSON names, so its output can be read back
 * by fromJson.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.renratec.bind.exchange.push.bean.UpdateExtraInfoBean

/**
 * @see [UmengMsgExtraInfoBean]
 *
 */
class UmengMsgExtraInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UmengMsgExtraInfoBean>() {
    /**
     * The key order fixes the selectName indices and the mask bits: "overturn" is 0 and bit 1,
     * "overturnInfo" is 1 and bit 2, and "info" is 2 and bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("overturn", "overturnInfo", "info")

    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "overturn",
        )

    private val overturnInfoBeanAdapter: JsonAdapter<OverturnInfoBean> =
        moshi.adapter(
            OverturnInfoBean::class.java,
            emptySet(),
            "overturnInfoBean",
        )

    /**
     * Types.newParameterizedType describes List<UpdateExtraInfoBean>, so Moshi can choose an
     * element adapter for UpdateExtraInfoBean instead of reading a raw list.
     */
    private val updateExtraInfoBeanListAdapter: JsonAdapter<List<UpdateExtraInfoBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, UpdateExtraInfoBean::class.java),
            emptySet(),
            "updateExtraInfoBeanList",
        )

    @Volatile
    private var constructorRef: Constructor<UmengMsgExtraInfoBean>? = null

    override fun fromJson(reader: JsonReader): UmengMsgExtraInfoBean {
        var mask0 = -1
        // The placeholders 0 and null stand in for absent keys. The reflective constructor ignores
        // each of them because the matching mask bit stays set.
        var overturn: Int? = 0
        var overturnInfoBean: OverturnInfoBean? = null
        var updateExtraInfoBeanList: List<UpdateExtraInfoBean>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    overturn =
                        integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "overturn",
                            "overturn",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // The error names both the property overturnInfoBean and the JSON key
                    // overturnInfo, because the two differ.
                    overturnInfoBean =
                        overturnInfoBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "overturnInfoBean",
                            "overturnInfo",
                            reader,
                        )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    updateExtraInfoBeanList =
                        updateExtraInfoBeanListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateExtraInfoBeanList",
                            "info",
                            reader,
                        )
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All values were present: use the primary constructor directly.
        if (mask0 == -8) {
            // The list cast is unchecked because of generic erasure. The element type was fixed by
            // updateExtraInfoBeanListAdapter.
            @Suppress("UNCHECKED_CAST")
            return UmengMsgExtraInfoBean(
                overturn as Int,
                overturnInfoBean as OverturnInfoBean,
                updateExtraInfoBeanList as List<UpdateExtraInfoBean>,
            )
        }

        // Example: {"overturn":1} gives mask0 = -2, so this path keeps overturn = 1 and uses
        // OverturnInfoBean() and an empty list as defaults; isOverturn is then true.
        val localConstructor: Constructor<UmengMsgExtraInfoBean>? = this.constructorRef
        return if (localConstructor == null) {
            // The raw List::class.java matches the erased parameter type of the constructor, and
            // the trailing int and marker are the ones Kotlin adds for default arguments.
            val constructor =
                UmengMsgExtraInfoBean::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, OverturnInfoBean::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            this.constructorRef = constructor
            constructor.newInstance(overturn, overturnInfoBean, updateExtraInfoBeanList, mask0, null)
        } else {
            localConstructor.newInstance(overturn, overturnInfoBean, updateExtraInfoBeanList, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UmengMsgExtraInfoBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("overturn")
        integerAdapter.toJson(writer, value_.overturn)
        // The JSON names are written, not the property names, so that fromJson's options match on
        // the way back.
        writer.name("overturnInfo")
        overturnInfoBeanAdapter.toJson(writer, value_.overturnInfoBean)
        writer.name("info")
        updateExtraInfoBeanListAdapter.toJson(writer, value_.updateExtraInfoBeanList)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is 21 characters for the prefix, 21 for "UmengMsgExtraInfoBean" and 1 for ')'.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("UmengMsgExtraInfoBean").append(')')
        return sb.toString()
    }
}
