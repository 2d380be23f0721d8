/*
 * Decodes and encodes the paged footmark list as a JSON object through Moshi, with every property
 * optional. fromJson matches each key by its index in the options table and stores whatever the
 * matching adapter returns, null included; toJson writes all nine keys in a fixed order. Unlike
 * the segment adapter, it has no null or missing-key checks, so absent fields simply stay null.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FootmarkListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FootmarkListBean>() {
    /**
     * The position of each name is the case number in fromJson, and the order also matches the
     * properties in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total", "points", "totalFp",
        "totalFpPage", "pageNum", "pageSize", "startTs", "stopTs", "fp"
    )

    /**
     * The boxed Integer type is used so that the adapter's result may be null and can be stored in
     * the nullable fields; it is shared by all five Int properties.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(),
            "currentTotalPoints")

    /**
     * List element types are passed as parameterized types so the list adapter decodes each
     * element with the FootmarkPointBean adapter.
     */
    private val pointsAdapter: JsonAdapter<List<FootmarkPointBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FootmarkPointBean::class.java),
            emptySet(), "points"
    )

    /**
     * This is shared by startTs and stopTs, also as a boxed type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "startTs")

    private val footmarksAdapter: JsonAdapter<List<FootmarkBean>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FootmarkBean::class.java),
        emptySet(), "footmarks")

    /**
     * Each local starts as null and is only set when its key appears; a repeated key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): FootmarkListBean {
        var currentTotalPoints: Int? = null
        var points: List<FootmarkPointBean>? = null
        var totalFootmarks: Int? = null
        var totalFootmarkPage: Int? = null
        var pageNum: Int? = null
        var pageSize: Int? = null
        var startTs: Long? = null
        var stopTs: Long? = null
        var footmarks: List<FootmarkBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> currentTotalPoints = integerAdapter.fromJson(reader)
                1 -> points = pointsAdapter.fromJson(reader)
                2 -> totalFootmarks = integerAdapter.fromJson(reader)
                3 -> totalFootmarkPage = integerAdapter.fromJson(reader)
                4 -> pageNum = integerAdapter.fromJson(reader)
                5 -> pageSize = integerAdapter.fromJson(reader)
                6 -> startTs = longAdapter.fromJson(reader)
                7 -> stopTs = longAdapter.fromJson(reader)
                8 -> footmarks = footmarksAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FootmarkListBean(
            currentTotalPoints = currentTotalPoints,
            points = points,
            totalFootmarks = totalFootmarks,
            totalFootmarkPage = totalFootmarkPage,
            pageNum = pageNum,
            pageSize = pageSize,
            startTs = startTs,
            stopTs = stopTs,
            footmarks = footmarks
        )
    }

    /**
     * All nine keys are written even when their values are null, as each value is handed to its
     * adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: FootmarkListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        integerAdapter.toJson(writer, value_.currentTotalPoints)
        writer.name("points")
        pointsAdapter.toJson(writer, value_.points)
        writer.name("totalFp")
        integerAdapter.toJson(writer, value_.totalFootmarks)
        writer.name("totalFpPage")
        integerAdapter.toJson(writer, value_.totalFootmarkPage)
        writer.name("pageNum")
        integerAdapter.toJson(writer, value_.pageNum)

        writer.name("pageSize")
        integerAdapter.toJson(writer, value_.pageSize)

        writer.name("startTs")
        longAdapter.toJson(writer, value_.startTs)

        writer.name("stopTs")
        longAdapter.toJson(writer, value_.stopTs)

        writer.name("fp")
        footmarksAdapter.toJson(writer, value_.footmarks)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 38 is 21 for the prefix, 16 for "FootmarkListBean" and 1 for the closing
        // bracket.
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("FootmarkListBean").append(')').toString()
    }
}
