/*
 * Reads and writes IndexUpdateAddressJumpBean as a JSON object of five optional string keys.
 * fromJson matches each member name against a prebuilt option list, stores known values in locals,
 * discards everything else, and then builds the bean. toJson writes all five keys in the same
 * fixed order. A single nullable String adapter handles every field in both directions.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexUpdateAddressJumpBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateAddressJumpBean>() {
    /**
     * selectName returns the position in this list, so type maps to 0 and desc to 4; the when
     * branches depend on this order.
     */
    private val options = JsonReader.Options.of("type", "actionData", "actionType", "actionParams", "desc")
    /**
     * "type" only serves as the adapter's field label; the same instance is reused for all five
     * keys.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): IndexUpdateAddressJumpBean {
        reader.beginObject()
        var type: String? = null
        var actionData: String? = null
        var actionType: String? = null
        var actionParams: String? = null
        var desc: String? = null
        while (reader.hasNext()) {
            // A result of -1 means the name is not in the options list.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Without this skip, the unread value would be taken as the next member name.
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader)
                1 -> actionData = stringAdapter.fromJson(reader)
                2 -> actionType = stringAdapter.fromJson(reader)
                3 -> actionParams = stringAdapter.fromJson(reader)
                // Repeated keys overwrite earlier values, so the last occurrence wins.
                4 -> desc = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return IndexUpdateAddressJumpBean(
            type = type,
            actionData = actionData,
            actionType = actionType,
            actionParams = actionParams,
            desc = desc,
        )
    }

    override fun toJson(writer: JsonWriter, bean: IndexUpdateAddressJumpBean?) {
        if (bean == null) {
            // Null input is refused here instead of writing a JSON null; nullSafe() supplies that
            // behavior.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, bean.type)
        writer.name("actionData")
        stringAdapter.toJson(writer, bean.actionData)
        writer.name("actionType")
        stringAdapter.toJson(writer, bean.actionType)
        writer.name("actionParams")
        stringAdapter.toJson(writer, bean.actionParams)
        writer.name("desc")
        stringAdapter.toJson(writer, bean.desc)
        writer.endObject()
    }

    override fun toString(): String {
        // 48 equals 21 prefix characters plus the 26-character type name plus one parenthesis, so
        // the builder never grows.
        return StringBuilder(48).append("GeneratedJsonAdapter(").append("IndexUpdateAddressJumpBean").append(')').toString()
    }
}
