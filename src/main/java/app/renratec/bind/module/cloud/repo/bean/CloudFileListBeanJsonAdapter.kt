/*
 * Converts CloudFileListBean to and from JSON with Moshi's streaming API. Each key is matched
 * through an index table and read into a local variable, then the values are passed to the
 * constructor. The files array is read and written by an adapter for List<CloudFileBean> that
 * Moshi resolves, so it runs whatever CloudFileBean adapter that Moshi instance supplies.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CloudFileListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CloudFileListBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "pageSize",
        "pageNum",
        "nextPage",
        "files"
    )

    /**
     * One Int adapter serves total, pageSize and pageNum, even though only "total" is named here.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        java.lang.Integer::class.java, emptySet(), "total"
    )
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        java.lang.Boolean::class.java, emptySet(), "nextPage"
    )
    /**
     * MutableList::class.java is java.util.List at runtime, so this adapter matches the Kotlin
     * List field; each element is delegated to the CloudFileBean adapter.
     */
    private val listOfCloudFileBeanAdapter: JsonAdapter<List<CloudFileBean>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            CloudFileBean::class.java
        ), emptySet(), "files"
    )

    /**
     * Keys may come in any order. Absent keys stay null, and an absent or null files value gives a
     * null list rather than an empty one.
     */
    override fun fromJson(reader: JsonReader): CloudFileListBean {
        reader.beginObject()

        var total: Int? = null
        var pageSize: Int? = null
        var pageNum: Int? = null
        var nextPage: Boolean? = null
        var files: List<CloudFileBean>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is left unread by selectName, so its name and whole value,
                    // including any nested array or object, are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> total = intAdapter.fromJson(reader)
                1 -> pageSize = intAdapter.fromJson(reader)
                2 -> pageNum = intAdapter.fromJson(reader)
                3 -> nextPage = booleanAdapter.fromJson(reader)
                4 -> files = listOfCloudFileBeanAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return CloudFileListBean(
            total = total,
            pageSize = pageSize,
            pageNum = pageNum,
            nextPage = nextPage,
            files = files
        )
    }

    /**
     * A null argument throws; use nullSafe() to emit JSON null. The five keys are always written
     * in the same fixed order.
     */
    override fun toJson(writer: JsonWriter, cloudFileListBean: CloudFileListBean?) {
        val value = cloudFileListBean
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("pageSize")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("pageNum")
        intAdapter.toJson(writer, value.pageNum)
        writer.name("nextPage")
        booleanAdapter.toJson(writer, value.nextPage)
        writer.name("files")
        listOfCloudFileBeanAdapter.toJson(writer, value.files)

        writer.endObject()
    }

    /**
     * 21 + 17 + 1 characters give the preset capacity of 39.
     */
    override fun toString(): String {
        return StringBuilder(39)
            .append("GeneratedJsonAdapter(")
            .append("CloudFileListBean")
            .append(')')
            .toString()
    }
}
