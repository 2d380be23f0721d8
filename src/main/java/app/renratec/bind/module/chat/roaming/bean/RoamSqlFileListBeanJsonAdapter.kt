/*
 * Moshi adapter for RoamSqlFileListBean that maps its single property, list, to and from the JSON
 * key filePaths. fromJson reads only that key and skips all others. toJson passes the value, null
 * included, to the String adapter.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoamSqlFileListBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoamSqlFileListBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("filePaths")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<RoamSqlFileListBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RoamSqlFileListBean)"

    override fun fromJson(reader: JsonReader): RoamSqlFileListBean {
        var filePaths: String? = null
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // There is no null check here: an explicit null stores null and still clears
                    // bit 0.
                    filePaths = stringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffe).toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means filePaths was present. When it is absent the mask stays -1, and the
        // reflective branch lets the constructor apply the default null.
        if (mask == (0xfffffffe).toInt()) {
            return RoamSqlFileListBean(list = filePaths)
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = RoamSqlFileListBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            }
            // The arguments are the value, the mask, and null for the DefaultConstructorMarker
            // slot.
            return constructorRef!!.newInstance(filePaths, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoamSqlFileListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filePaths")
        stringAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
