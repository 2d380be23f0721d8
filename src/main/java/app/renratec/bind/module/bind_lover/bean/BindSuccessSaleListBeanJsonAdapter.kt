/*
 * Reads and writes BindSuccessSaleListBean as a JSON object with a single key, normalSales, mapped
 * to the vipSales property. Elements are converted by a List<BindSuccessSaleBean> adapter obtained
 * from Moshi, which resolves each element through Moshi's adapter for BindSuccessSaleBean. Unknown
 * keys are skipped.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BindSuccessSaleListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BindSuccessSaleListBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("normalSales")

    private val vipSalesAdapter: JsonAdapter<List<BindSuccessSaleBean>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BindSuccessSaleBean::class.java),
        emptySet<Annotation>(), "vipSales",
    )

    override fun fromJson(reader: JsonReader): BindSuccessSaleListBean {
        var vipSales: List<BindSuccessSaleBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // There is no null check here: a JSON null and a missing normalSales key both
                // yield a bean whose vipSales is null, and a repeated key keeps the last value.
                0 -> vipSales = vipSalesAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BindSuccessSaleListBean(vipSales)
    }

    override fun toJson(writer: JsonWriter, value_: BindSuccessSaleListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always written, even when vipSales is null.
        writer.name("normalSales"); vipSalesAdapter.toJson(writer, value_.vipSales)
        writer.endObject()
    }

    /**
     * 45 is 21 characters for "GeneratedJsonAdapter(", 23 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("BindSuccessSaleListBean").append(')') }
}
