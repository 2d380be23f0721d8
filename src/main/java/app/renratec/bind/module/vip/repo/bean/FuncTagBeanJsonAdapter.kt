/*
 * Converts a FuncTagBean to and from a JSON object with the keys img, action, bigImg, name and
 * tid. Reading matches each key against a prepared option table and decodes its value with a
 * shared string or int adapter. The bean is built only after the object closes. Every field is
 * required and non-null on read, and writing emits all five keys in a fixed order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [FuncTagBean].
 */
public class FuncTagBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FuncTagBean>() {
    /**
     * The order of these keys fixes the indexes that selectName returns, so the when branches in
     * fromJson must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "img",
        "action",
        "bigImg",
        "name",
        "tid",
    )

    /**
     * One adapter serves img, bigImg and name, and the "img" label only names the field in lookup
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "img",
    )

    /**
     * Int::class.javaPrimitiveType is never null for Int, so the !! cannot throw here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "action",
    )

    override fun fromJson(reader: JsonReader): FuncTagBean {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var img: String? = null
        var action: Int? = null
        var bigImg: String? = null
        var name: String? = null
        var tid: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. For {"tid":3,"extra":1}, branch 4 sets
            // tid to 3 and "extra" yields -1.
            when (reader.selectName(options)) {
                0 -> {
                    img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "img",
                        "img",
                        reader,
                    )
                }

                1 -> {
                    action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "action",
                        "action",
                        reader,
                    )
                }

                2 -> {
                    bigImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bigImg",
                        "bigImg",
                        reader,
                    )
                }

                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                }

                4 -> {
                    tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tid",
                        "tid",
                        reader,
                    )
                }

                -1 -> {
                    // Drops the unknown key and its whole value, including nested objects, so
                    // parsing resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An absent key throws missingProperty here, while an explicit JSON null has already
        // thrown unexpectedNull in the loop, so no field has a default.
        return FuncTagBean(
            img = img ?: throw Util.missingProperty("img", "img", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader),
            bigImg = bigImg ?: throw Util.missingProperty("bigImg", "bigImg", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: FuncTagBean?) {
        // Writing null needs the nullSafe() wrapper, which emits JSON null before this method is
        // reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("img")
        stringAdapter.toJson(writer, value.img)
        writer.name("action")
        intAdapter.toJson(writer, value.action)
        writer.name("bigImg")
        stringAdapter.toJson(writer, value.bigImg)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("tid")
        intAdapter.toJson(writer, value.tid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FuncTagBean)"
}
