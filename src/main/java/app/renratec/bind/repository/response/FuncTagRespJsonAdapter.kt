/*
 * Converts FuncTagResp to and from JSON with Moshi. fromJson reads up to six known keys in any
 * order, keeps each in a nullable local, and builds the object with the primary constructor once
 * the object ends. Five fields are required: a JSON null for one of them fails right away with
 * unexpectedNull, and a missing key fails at construction with missingProperty. click alone may be
 * null or absent. toJson writes all six keys back in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FuncTagRespJsonAdapter(moshi: Moshi) : JsonAdapter<FuncTagResp>() {
    /**
     * Indexes 0 to 5 line up with the branches in fromJson, so reordering this array changes which
     * field each value lands in.
     */
    val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("img", "action", "bigImg", "name", "id", "click"))

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "img")

    /**
     * Serves both action and id; the primitive int type makes a JSON null come back as an error
     * here rather than a silent null.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "action")

    /**
     * No check follows this adapter, so a JSON null for click is kept as null.
     */
    val actionRespAdapter: JsonAdapter<ActionResp> = moshi.adapter(ActionResp::class.java, emptySet(), "click")

    override fun fromJson(reader: JsonReader): FuncTagResp {
        reader.beginObject()
        var image: String? = null
        var action: Int? = null
        var bigImage: String? = null
        var name: String? = null
        var id: Int? = null
        var click: ActionResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Checking at read time reports the exact path of a JSON null, which is separate
                // from the missing-key check that runs after endObject.
                0 -> {
                    image = stringAdapter.fromJson(reader)
                    if (image == null) {
                        throw Util.unexpectedNull("img",
                                "img", reader)
                    }
                }
                1 -> {
                    action = intAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action",
                                "action", reader)
                    }
                }
                2 -> {
                    bigImage = stringAdapter.fromJson(reader)
                    if (bigImage == null) {
                        throw Util.unexpectedNull("bigImg",
                                "bigImg", reader)
                    }
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name",
                                "name", reader)
                    }
                }
                4 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        // Errors name the Kotlin property tid together with the JSON key id,
                        // because the two names differ.
                        throw Util.unexpectedNull("tid",
                                "id", reader)
                    }
                }
                // Without a check, an absent or null click leaves the local at null, and the
                // constructor accepts that.
                5 -> click = actionRespAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every required field goes through the elvis, so the first missing one, checked in this
        // argument order, throws missingProperty and no object is built.
        return FuncTagResp(
                img = image ?: throw Util.missingProperty("img", "img", reader),
                action = action ?: throw Util.missingProperty("action", "action", reader),
                bigImg = bigImage ?: throw Util.missingProperty("bigImg", "bigImg", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                tid = id ?: throw Util.missingProperty("tid", "id", reader),
                click = click
        )
    }

    /**
     * Writes the key "id" from tid so the output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter,  resp: FuncTagResp?) {
        if (resp == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("img")
        stringAdapter.toJson(writer,  resp.img)
        writer.name("action")
        intAdapter.toJson(writer,  resp.action)
        writer.name("bigImg")
        stringAdapter.toJson(writer,  resp.bigImg)
        writer.name("name")
        stringAdapter.toJson(writer,  resp.name)
        writer.name("id")
        intAdapter.toJson(writer,  resp.tid)
        writer.name("click")
        actionRespAdapter.toJson(writer,  resp.click)
        writer.endObject()
    }

    /**
     * 33 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("FuncTagResp").append(')').toString()
    }

}
