/*
 * Reads and writes a PaymentMethod as a flat JSON object with twelve fixed keys, using Moshi's
 * streaming reader and writer. Three delegate adapters, looked up once from the Moshi instance,
 * handle the Int, non-null String and nullable String values. fromJson collects each key into a
 * local variable, then checks that every required one was seen before building the object. toJson
 * writes all twelve keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethod>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson must stay in the same order as this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "desc", "type", "appid", "mchId", "key", "rootCertSn", "appCertSn",
        "created", "update", "status"
    )

    /**
     * The last argument only labels the lookup: this one adapter serves both id and status, and
     * stringAdapter below serves every non-null String field, not just name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Unlike stringAdapter, this adapter accepts a JSON null and returns Kotlin null, so key,
     * rootCertSn and appCertSn may be null or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "key"
    )

    /**
     * A required key fails in one of two ways: an explicit JSON null throws Util.unexpectedNull at
     * once, and a key that never appears throws Util.missingProperty after the object closes. If a
     * key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): PaymentMethod {
        var id: Int? = null
        var name: String? = null
        var desc: String? = null
        var type: String? = null
        var appid: String? = null
        var mchId: String? = null
        var key: String? = null
        var rootCertSn: String? = null
        var appCertSn: String? = null
        var created: String? = null
        var update: String? = null
        var status: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                2 -> {
                    desc = stringAdapter.fromJson(reader)
                    if (desc == null) {
                        throw Util.unexpectedNull("desc", "desc", reader)
                    }
                }

                3 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                4 -> {
                    appid = stringAdapter.fromJson(reader)
                    if (appid == null) {
                        throw Util.unexpectedNull("appid", "appid", reader)
                    }
                }

                5 -> {
                    mchId = stringAdapter.fromJson(reader)
                    if (mchId == null) {
                        throw Util.unexpectedNull("mchId", "mchId", reader)
                    }
                }

                // No null check and no missing check apply here, so {"key": null} and an object
                // without "key" both leave key as null.
                6 -> {
                    key = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    rootCertSn = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    appCertSn = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    created = stringAdapter.fromJson(reader)
                    if (created == null) {
                        throw Util.unexpectedNull("created", "created", reader)
                    }
                }

                10 -> {
                    update = stringAdapter.fromJson(reader)
                    if (update == null) {
                        throw Util.unexpectedNull("update", "update", reader)
                    }
                }

                11 -> {
                    status = intAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, because a key may appear anywhere in the object;
        // each required variable is still null only if its name never appeared.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (desc == null) {
            throw Util.missingProperty("desc", "desc", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (appid == null) {
            throw Util.missingProperty("appid", "appid", reader)
        }
        if (mchId == null) {
            throw Util.missingProperty("mchId", "mchId", reader)
        }
        if (created == null) {
            throw Util.missingProperty("created", "created", reader)
        }
        if (update == null) {
            throw Util.missingProperty("update", "update", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        // By this point every required local has passed its null check, so Kotlin smart-casts them
        // to non-null types for the constructor.
        return PaymentMethod(
            id,
            name,
            desc,
            type,
            appid,
            mchId,
            key,
            rootCertSn,
            appCertSn,
            created,
            update,
            status
        )
    }

    /**
     * Every key is written on every call, in the same order as options, regardless of the order
     * the input used.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentMethod?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("appid")
        stringAdapter.toJson(writer, value_.appid)
        writer.name("mchId")
        stringAdapter.toJson(writer, value_.mchId)
        writer.name("key")
        // With Moshi's default writer settings, a null value here drops the pending "key" name, so
        // the key is left out of the output instead of being written as null.
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("rootCertSn")
        nullableStringAdapter.toJson(writer, value_.rootCertSn)
        writer.name("appCertSn")
        nullableStringAdapter.toJson(writer, value_.appCertSn)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("update")
        stringAdapter.toJson(writer, value_.update)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * Returns a fixed label that appears in logs and debugging; it has no effect on parsing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PaymentMethod)"
    }
}
