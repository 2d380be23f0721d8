/*
 * Reads and writes a DayInfo as a flat JSON object of six string fields, all handled by one shared
 * String adapter. Keys may come in any order, unknown keys are skipped, and fields whose key is
 * missing stay null. toJson emits every key in declaration order.
 */
package app.renratec.bind.module.daily_report.model

import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DayInfo>() {
    /**
     * The order must stay aligned with the 0 to 5 branches in fromJson, because selectName returns
     * the index into this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type", "dataDesc",
            "data", "unit",
            "tag", "ratio"
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "type"
        )

    override fun toString(): String {
        // 29 is the exact length: 21 for the prefix, 7 for DayInfo and 1 for the closing
        // parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(")
            append("DayInfo")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DayInfo {
        var type: String? = null
        var dataDesc: String? = null
        var data: String? = null
        var unit: String? = null     // 数据单位
        var tag: String? = null      // 标签
        var ratio: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, and both the name and its
            // value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> type = stringAdapter.fromJson(reader)
                1 -> dataDesc = stringAdapter.fromJson(reader)
                2 -> data = stringAdapter.fromJson(reader)
                3 -> unit = stringAdapter.fromJson(reader)
                4 -> tag = stringAdapter.fromJson(reader)
                5 -> ratio = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DayInfo(
            type, dataDesc, data, unit, tag, ratio
        )
    }

    override fun toJson(writer: JsonWriter, info: DayInfo?) {
        // A null info throws here rather than being written as JSON null; the adapter must be
        // wrapped with nullSafe to handle nullable values.
        Objects.requireNonNull(info, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, info!!.type)
        writer.name("dataDesc")
        stringAdapter.toJson(writer, info.dataDesc)
        writer.name("data")
        stringAdapter.toJson(writer, info.data)
        writer.name("unit")
        stringAdapter.toJson(writer, info.unit)
        writer.name("tag")
        stringAdapter.toJson(writer, info.tag)
        writer.name("ratio")
        stringAdapter.toJson(writer, info.ratio)
        writer.endObject()
    }
}
