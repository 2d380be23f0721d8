package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexUpdateActionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateActionBean>() {
    /**
     * Option indexes 0 to 2 follow this name order; the when branches below depend on it.
     */
    private val options = JsonReader.Options.of("actionType", "actionData", "actionParams")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "actionType")

    override fun fromJson(reader: JsonReader): IndexUpdateActionBean {
        reader.b()
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        // Unknown names fall into the -1 branch, whose name and value are both skipped so parsing
        // continues.
        while (reader.f()) {
            when (reader.B(options)) {
                -1 -> {
                    reader.Y()
                    reader.b0()
                }
                // An explicit JSON null leaves the field null, the same as an absent key.
                0 -> actionType = stringAdapter.fromJson(reader)
                1 -> actionData = stringAdapter.fromJson(reader)
                2 -> actionParams = stringAdapter.fromJson(reader)
            }
        }
        reader.d()
        return IndexUpdateActionBean(
            actionType = actionType,
            actionData = actionData,
            actionParams = actionParams
        )
    }

    override fun toJson(writer: JsonWriter, bean: IndexUpdateActionBean?) {
        if (bean == null) {
            // A null bean is rejected here; callers needing null must wrap the adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, including null values.
        writer.c()
        writer.k("actionType")
        stringAdapter.toJson(writer, bean.actionType)
        writer.k("actionData")
        stringAdapter.toJson(writer, bean.actionData)
        writer.k("actionParams")
        stringAdapter.toJson(writer, bean.actionParams)
        writer.g()
    }

    override fun toString(): String {
        // The capacity 43 matches the length of the finished string.
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("IndexUpdateActionBean").append(')').toString()
    }
}
