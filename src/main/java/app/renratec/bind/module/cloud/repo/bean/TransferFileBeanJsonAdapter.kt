/*
 * Converts TransferFileBean to and from a JSON object with Moshi, one key per property. fromJson
 * reads the keys in any order, matches each against the options table by position and decodes its
 * value with one of three shared nullable adapters picked by property type. toJson writes the same
 * nineteen names in a fixed order through those adapters, so a bean it writes reads back with
 * every property in place.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TransferFileBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TransferFileBean>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson must
     * follow this exact order; inserting a name in the middle shifts every later index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "transferId",
            "uid",
            "remoteId",
            "ossKey",
            "name",
            "folder",
            "path",
            "uri",
            "tempPath",
            "size",
            "position",
            "speed",
            "hash",
            "state",
            "errorMsg",
            "uploadTime",
            "failTime",
            "localCreateTime",
            "isPending"
        )

    /**
     * Shared by all twelve String properties, and able to read and write JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "transferId")

    /**
     * javaObjectType selects the boxed Long adapter, which accepts JSON null where the primitive
     * long adapter would reject it; shared by all six Long properties.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    /**
     * Boxed for the same reason, so a null isPending survives both directions.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPending")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TransferFileBean").append(')')
    }

    /**
     * beginObject throws if the next token is not an object; a key missing from the input leaves
     * its property null, and a key that appears twice keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): TransferFileBean {
        var transferId: String? = null
        var uid: String? = null
        var remoteId: String? = null
        var ossKey: String? = null
        var name: String? = null
        var folder: String? = null
        var path: String? = null
        var uri: String? = null
        var tempPath: String? = null
        var size: Long? = null
        var position: Long? = null
        var speed: Long? = null
        var hash: String? = null
        var state: String? = null
        var errorMsg: String? = null
        var uploadTime: Long? = null
        var failTime: Long? = null
        var localCreateTime: Long? = null
        var isPending: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name yields -1 and is not consumed, which is why that branch must skip
            // the name before the value.
            when (reader.selectName(options)) {
                0 -> transferId = stringAdapter.fromJson(reader)
                1 -> uid = stringAdapter.fromJson(reader)
                2 -> remoteId = stringAdapter.fromJson(reader)
                3 -> ossKey = stringAdapter.fromJson(reader)
                4 -> name = stringAdapter.fromJson(reader)
                5 -> folder = stringAdapter.fromJson(reader)
                6 -> path = stringAdapter.fromJson(reader)
                7 -> uri = stringAdapter.fromJson(reader)
                8 -> tempPath = stringAdapter.fromJson(reader)
                9 -> size = longAdapter.fromJson(reader)
                10 -> position = longAdapter.fromJson(reader)
                11 -> speed = longAdapter.fromJson(reader)
                12 -> hash = stringAdapter.fromJson(reader)
                13 -> state = stringAdapter.fromJson(reader)
                14 -> errorMsg = stringAdapter.fromJson(reader)
                15 -> uploadTime = longAdapter.fromJson(reader)
                16 -> failTime = longAdapter.fromJson(reader)
                17 -> localCreateTime = longAdapter.fromJson(reader)
                18 -> isPending = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is discarded, nested objects and arrays included, so unknown
                    // keys of any shape are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every argument is passed explicitly, so no constructor default is ever used; an absent
        // key gives null.
        return TransferFileBean(
            transferId = transferId,
            uid = uid,
            remoteId = remoteId,
            ossKey = ossKey,
            name = name,
            folder = folder,
            path = path,
            uri = uri,
            tempPath = tempPath,
            size = size,
            position = position,
            speed = speed,
            hash = hash,
            state = state,
            errorMsg = errorMsg,
            uploadTime = uploadTime,
            failTime = failTime,
            localCreateTime = localCreateTime,
            isPending = isPending,
        )
    }

    /**
     * Writes every property, null or not; whether a null one appears as JSON null or is left out
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TransferFileBean?) {
        // A null bean is refused rather than written as JSON null; a nullSafe() wrapper handles
        // that case before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transferId")
        stringAdapter.toJson(writer, value_.transferId)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("remoteId")
        stringAdapter.toJson(writer, value_.remoteId)
        writer.name("ossKey")
        stringAdapter.toJson(writer, value_.ossKey)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("folder")
        stringAdapter.toJson(writer, value_.folder)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("tempPath")
        stringAdapter.toJson(writer, value_.tempPath)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("position")
        longAdapter.toJson(writer, value_.position)
        writer.name("speed")
        longAdapter.toJson(writer, value_.speed)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("errorMsg")
        stringAdapter.toJson(writer, value_.errorMsg)
        writer.name("uploadTime")
        longAdapter.toJson(writer, value_.uploadTime)
        writer.name("failTime")
        longAdapter.toJson(writer, value_.failTime)
        writer.name("localCreateTime")
        longAdapter.toJson(writer, value_.localCreateTime)
        writer.name("isPending")
        booleanAdapter.toJson(writer, value_.isPending)
        writer.endObject()
    }
}
