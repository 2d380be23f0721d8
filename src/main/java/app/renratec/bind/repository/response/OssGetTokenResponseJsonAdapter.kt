/*
 * Converts between JSON objects and OssGetTokenResponse with Moshi, reading and writing eight
 * string properties through one shared string adapter. fromJson walks the object once, matching
 * each key against options by index, rejecting explicit nulls and recording in a bit mask which
 * properties were seen. When every property was seen it calls the primary constructor directly.
 * Otherwise it looks up the default-argument constructor, caches it in constructorRef and invokes
 * it with the mask. toJson writes all eight properties in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OssGetTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OssGetTokenResponse>() {
    /**
     * The position of each name is the index selectName returns, so this list must stay in step
     * with the when branches in fromJson. The same names are written back in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AccessKeySecret", "AccessKeyId",
        "Expiration", "SecurityToken", "region", "bucket", "dir", "endpoint")

    /**
     * One non-null String adapter serves all eight properties, both when reading and when writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "AccessKeySecret")

    /**
     * Filled by the first fromJson call in which a property is absent, then reused. It is volatile
     * so that a constructor stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<OssGetTokenResponse>? = null

    /**
     * Capacity 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("OssGetTokenResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): OssGetTokenResponse {
        var accessKeySecret: String? = null
        var accessKeyId: String? = null
        var expiration: String? = null
        var securityToken: String? = null
        var region: String? = null
        var bucket: String? = null
        var dir: String? = null
        var endpoint: String? = null
        // Each cleared bit marks a property that was read; set bits fall back to constructor defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Known keys map to branches 0 to 7 and any other key gives -1. A repeated key
            // overwrites the earlier value, and its mask bit stays cleared.
            when (reader.selectName(options)) {

                0 -> {
                    // An explicit JSON null is rejected here with the JsonDataException built by
                    // Util.unexpectedNull, rather than falling back to a default.
                    accessKeySecret = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "AccessKeySecret", "AccessKeySecret", reader)

                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    accessKeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "AccessKeyId", "AccessKeyId", reader)

                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    expiration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Expiration",
                        "Expiration", reader)

                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    securityToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "SecurityToken", "SecurityToken", reader)

                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region",
                        reader)

                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    bucket = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bucket", "bucket",
                        reader)

                    mask = mask and 0x00000020.inv()
                }

                6 -> {
                    dir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dir", "dir", reader)

                    mask = mask and 0x00000040.inv()
                }

                7 -> {
                    endpoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endpoint",
                        "endpoint", reader)

                    mask = mask and 0x00000080.inv()
                }

                -1 -> {
                    // Unknown keys are dropped without error, so extra fields in the input do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with bits 0 to 7 cleared, which means all eight properties were read
        // and none was null, so the casts below cannot fail.
        if (mask == 0xffffff00.toInt()) {
            return OssGetTokenResponse(
                AccessKeySecret = accessKeySecret as String,
                AccessKeyId = accessKeyId as String,
                Expiration = expiration as String,
                SecurityToken = securityToken as String,
                region = region as String,
                bucket = bucket as String,
                dir = dir as String,
                endpoint = endpoint as String
            )
        } else {
            // For example, if only region and dir are absent, mask is 0xffffff00 or 0x10 or 0x40 =
            // 0xffffff50, and this branch is taken. The parameter list here is the eight strings,
            // then the mask int, then the marker type, and it must follow the class's property
            // order.
            val localConstructor = constructorRef ?:
            OssGetTokenResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Argument order must match the getDeclaredConstructor list above, and the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(
                accessKeySecret,
                accessKeyId,
                expiration,
                securityToken,
                region,
                bucket,
                dir,
                endpoint,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OssGetTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written unconditionally, so the output always carries all eight keys
        // in this order.
        writer.beginObject()
        writer.name("AccessKeySecret")
        stringAdapter.toJson(writer, value_.AccessKeySecret)
        writer.name("AccessKeyId")
        stringAdapter.toJson(writer, value_.AccessKeyId)
        writer.name("Expiration")
        stringAdapter.toJson(writer, value_.Expiration)
        writer.name("SecurityToken")
        stringAdapter.toJson(writer, value_.SecurityToken)
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("bucket")
        stringAdapter.toJson(writer, value_.bucket)
        writer.name("dir")
        stringAdapter.toJson(writer, value_.dir)
        writer.name("endpoint")
        stringAdapter.toJson(writer, value_.endpoint)
        writer.endObject()
    }
}
