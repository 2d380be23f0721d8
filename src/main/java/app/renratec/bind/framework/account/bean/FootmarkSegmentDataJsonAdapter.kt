/*
 * Reads and writes a FootmarkSegmentData as a JSON object with two keys, "bean" and "listInfo",
 * and hands each value to the adapter Moshi supplies for its type. Reading walks the object's keys
 * and stores each decoded value in a local. The data class is built only after the object is
 * closed, so both keys are required. Writing always emits both keys, in the same order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FootmarkSegmentDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FootmarkSegmentData>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is "bean", 1 is "listInfo", and
     * -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bean", "listInfo")

    private val beanAdapter: JsonAdapter<FootMarkSegmentBean> =
            moshi.adapter(FootMarkSegmentBean::class.java, emptySet(), "bean")

    private val listInfoAdapter: JsonAdapter<FootmarkSegmentLatLngListData> =
            moshi.adapter(FootmarkSegmentLatLngListData::class.java, emptySet(), "listInfo")

    override fun toString(): String = "GeneratedJsonAdapter(${"FootmarkSegmentData"})"

    override fun fromJson(reader: JsonReader): FootmarkSegmentData {
        var bean: FootMarkSegmentBean? = null
        var listInfo: FootmarkSegmentLatLngListData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bean = beanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bean", "bean",
                    reader)
                1 -> listInfo = listInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listInfo", "listInfo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither property has a default, so a key absent from the JSON makes missingProperty
        // throw here, while a key given twice keeps its last value.
        return FootmarkSegmentData(
            bean = bean ?: throw Util.missingProperty("bean", "bean", reader),
            listInfo = listInfo ?: throw Util.missingProperty("listInfo", "listInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FootmarkSegmentData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bean")
        beanAdapter.toJson(writer, value.bean)
        writer.name("listInfo")
        listInfoAdapter.toJson(writer, value.listInfo)
        writer.endObject()
    }
}
