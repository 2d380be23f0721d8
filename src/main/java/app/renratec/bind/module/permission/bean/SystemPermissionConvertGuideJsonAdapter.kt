/*
 * Reads and writes SystemPermissionConvertGuide as a JSON object with the keys targetType,
 * startIndex and list. fromJson records in a bitmask which keys appeared. When all three did, it
 * calls the plain constructor; otherwise it calls the Kotlin defaults constructor through
 * reflection, so missing fields keep their declared defaults. No value is checked for null, so an
 * explicit JSON null is stored as null, while an absent key gets its default.
 */
package app.renratec.bind.module.permission.bean

import convert.ConvertInfoBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SystemPermissionConvertGuideJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SystemPermissionConvertGuide>() {

    /**
     * The key order here sets the indexes that selectName returns and the bit each field clears:
     * targetType 1, startIndex 2, list 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("targetType", "startIndex", "list")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "targetType")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "startIndex")

    private val listAdapter: JsonAdapter<List<ConvertInfoBean>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ConvertInfoBean::class.java),
            emptySet(),
            "list"
        )

    /**
     * Holds the defaults constructor after the first lookup; concurrent first calls may each look
     * it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<SystemPermissionConvertGuide>? = null

    override fun fromJson(reader: JsonReader): SystemPermissionConvertGuide {
        var targetType: String? = null
        var startIndex: Int? = null
        var list: List<ConvertInfoBean>? = null
        // All bits start set, meaning every parameter takes its default until its key is read.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    targetType = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    startIndex = intAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    list = listAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 1, 2 and 4 cleared, so every key was present. For {"startIndex":3}
        // the mask is -3, leaving bits 1 and 4 set, which gives targetType "list", startIndex 3
        // and an empty list.
        if (mask == -8) {
            return SystemPermissionConvertGuide(targetType, startIndex, list)
        } else {
            val localConstructor: Constructor<SystemPermissionConvertGuide>? = constructorRef
            val constructor = localConstructor
                ?: SystemPermissionConvertGuide::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also {
                        constructorRef = it
                    }

            return constructor.newInstance(
                targetType,
                startIndex,
                list,
                mask,
                null
            )
        }
    }

    /**
     * Throws on a null guide and otherwise writes all three keys in the same order.
     */
    override fun toJson(writer: JsonWriter, value_: SystemPermissionConvertGuide?) {

        if (value_ == null)
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )

        writer.beginObject()
        writer.name("targetType")
        stringAdapter.toJson(writer, value_.targetType)
        writer.name("startIndex")
        intAdapter.toJson(writer, value_.startIndex)
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(50).append("GeneratedJsonAdapter(").append("SystemPermissionConvertGuide")
            .append(')').toString()
    }
}
