/*
 * Reads and writes IndexUpdateActionBean as a JSON object with the keys actionType, actionData and
 * actionParams. fromJson collects each known key into a local variable, skips unknown members, and
 * builds the bean after the object closes. toJson writes the three keys in a fixed order through
 * the one shared nullable String adapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexUpdateActionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateActionBean>() {
    /**
     * The order of these names sets the indices that selectName returns (0, 1 and 2), so it must
     * match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("actionType", "actionData", "actionParams")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "actionType")

    override fun fromJson(reader: JsonReader): IndexUpdateActionBean {
        reader.beginObject()
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        while (reader.hasNext()) {
            // When a key appears twice, the later value overwrites the earlier one, because each
            // branch simply reassigns its local variable.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its whole value, including any nested object, are consumed so
                    // the loop stays aligned on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null yields null here, which the bean accepts because every field is
                // nullable.
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> actionData = stringAdapter.fromJson(reader)
                2 -> actionParams = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return IndexUpdateActionBean(
            actionType = actionType,
            actionData = actionData,
            actionParams = actionParams
        )
    }

    override fun toJson(writer: JsonWriter, bean: IndexUpdateActionBean?) {
        if (bean == null) {
            // A null top-level bean is rejected; callers who need to write null must wrap this
            // adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionType")
        stringAdapter.toJson(writer, bean.actionType)
        writer.name("actionData")
        stringAdapter.toJson(writer, bean.actionData)
        writer.name("actionParams")
        stringAdapter.toJson(writer, bean.actionParams)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 43 is the exact length of the result: 21 characters for the prefix, 21 for
        // the type name and 1 for the closing parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("IndexUpdateActionBean").append(')').toString()
    }
}
