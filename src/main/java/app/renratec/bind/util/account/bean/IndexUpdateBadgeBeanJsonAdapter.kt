/*
 * Converts IndexUpdateBadgeBean to and from a JSON object with the keys msgCount and date, using
 * Moshi. fromJson reads the keys in any order and records in a bit mask which ones appeared. If
 * both appeared it calls the plain constructor; if any key was absent it calls Kotlin's
 * default-arguments constructor, found by reflection and cached in constructorRef. toJson always
 * writes both keys in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndexUpdateBadgeBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndexUpdateBadgeBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("msgCount", "date")

    private val msgCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "msgCount")

    private val dateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "date")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateBadgeBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "IndexUpdateBadgeBean" + ')'

    override fun fromJson(reader: JsonReader): IndexUpdateBadgeBean {
        var msgCount: Int? = null
        var date: String? = null
        // Starts with every bit set; clearing bit 0 means msgCount was read, and clearing bit 1
        // means date was read. A key given twice overwrites the earlier value and leaves its bit
        // cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    msgCount = msgCountAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    date = dateAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -4, with both low bits cleared, so every key arrived. With only
        // {"msgCount":3} the mask ends as -2 and bit 1 is still set, so the reflective path lets
        // date take its declared default.
        if (mask == 0xFFFFFFFC.toInt()) {
            return IndexUpdateBadgeBean(
                msgCount = msgCount,
                date = date
            )
        } else {
            val localConstructor: Constructor<IndexUpdateBadgeBean> = constructorRef ?:
            IndexUpdateBadgeBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                msgCount,
                date,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: IndexUpdateBadgeBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
            ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgCount")
        msgCountAdapter.toJson(writer, value.msgCount)
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.endObject()
    }
}
