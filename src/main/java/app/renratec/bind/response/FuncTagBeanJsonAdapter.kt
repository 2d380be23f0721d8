/*
 * Converts FuncTagBean to and from JSON with Moshi. fromJson reads keys in any order and decodes
 * each one through the String, Int or click-action adapter. It builds the bean only after the
 * whole object is consumed, and throws if a required field was absent or null. toJson writes all
 * six properties back under their JSON names, using id for tid.
 */
package app.renratec.bind.response

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FuncTagBeanJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FuncTagBean>() {
    /**
     * Indices follow this order and must match the when branches in fromJson; "id" is the JSON
     * name for the tid property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("img", "action", "bigImg", "name",
            "id", "click")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "img")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "action")

    private val configActionBeanAdapter: JsonAdapter<OnlineOperatorPolicyConfigActionBean?> =
            moshi.adapter<OnlineOperatorPolicyConfigActionBean?>(OnlineOperatorPolicyConfigActionBean::class.java,
            emptySet(), "click")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FuncTagBean").append(')')
    }

    override fun fromJson(reader: JsonReader): FuncTagBean? {
        var img: String? = null
        var action: Int? = null
        var bigImg: String? = null
        var name: String? = null
        var tid: Int? = null
        var click: OnlineOperatorPolicyConfigActionBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // img cannot be null, so an explicit JSON null fails here with an error that names
                // both the property and the key.
                0 -> img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
                        reader)
                1 -> action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                        "action", reader)
                2 -> bigImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bigImg",
                        "bigImg", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                // The error names the Kotlin property tid and the JSON key id separately.
                4 -> tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "id",
                        reader)
                // click is optional and keeps whatever the adapter returns, including null.
                5 -> click = configActionBeanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys never seen leave their local as null, which missingProperty reports. For example,
        // an object without "name" fails here even when every key that is present holds a valid
        // value.
        return FuncTagBean(
                img = img ?: throw Util.missingProperty("img", "img", reader),
                action = action ?: throw Util.missingProperty("action", "action", reader),
                bigImg = bigImg ?: throw Util.missingProperty("bigImg", "bigImg", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                tid = tid ?: throw Util.missingProperty("tid", "id", reader),
                click = click
        )
    }

    /**
     * Throws on a null bean rather than writing JSON null; wrap with nullSafe() to get JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: FuncTagBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("img")
        stringAdapter.toJson(writer, value_.img)
        writer.name("action")
        intAdapter.toJson(writer, value_.action)
        writer.name("bigImg")
        stringAdapter.toJson(writer, value_.bigImg)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("id")
        intAdapter.toJson(writer, value_.tid)
        writer.name("click")
        configActionBeanAdapter.toJson(writer, value_.click)
        writer.endObject()
    }
}
