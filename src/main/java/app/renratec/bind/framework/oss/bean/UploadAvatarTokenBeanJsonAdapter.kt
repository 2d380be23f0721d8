/*
 * Converts JSON objects to and from UploadAvatarTokenBean with Moshi, reading six string
 * properties by name and writing all six back out. fromJson matches names through a prebuilt
 * options table, rejects explicit nulls, and records in a bit mask which properties appeared. When
 * every property is present it calls the primary constructor directly. Otherwise it looks up the
 * Kotlin synthetic defaults constructor, caches it in constructorRef, and passes the mask so that
 * absent properties take their empty-string defaults.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UploadAvatarTokenBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UploadAvatarTokenBean>() {
    /**
     * Indexes follow this order, so selectName returning 0 means AccessKeySecret and 5 means
     * bucket; the when branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("AccessKeySecret", "AccessKeyId", "Expiration", "SecurityToken", "region", "bucket")

    /**
     * One String adapter serves all six properties, since every field has the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "AccessKeySecret")

    @Volatile
    private var constructorRef: Constructor<UploadAvatarTokenBean>? = null

    override fun fromJson(reader: JsonReader): UploadAvatarTokenBean {
        var accessKeySecret: String? = null
        var accessKeyId: String? = null
        var expiration: String? = null
        var securityToken: String? = null
        var region: String? = null
        var bucket: String? = null
        // Each cleared bit marks a property read from JSON; -64 means all six were present
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are dropped together with their values, so extra fields in the
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default, and a
                    // repeated name overwrites the earlier value.
                    accessKeySecret = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("AccessKeySecret", "AccessKeySecret", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    accessKeyId = stringAdapter.fromJson(reader)
                    if (accessKeyId == null) {
                        throw Util.unexpectedNull("AccessKeyId", "AccessKeyId", reader)
                    } else {
                        mask = mask and 2.inv()
                    }
                }
                2 -> {
                    expiration = stringAdapter.fromJson(reader)
                    if (expiration == null) {
                        throw Util.unexpectedNull("Expiration", "Expiration", reader)
                    } else {
                        mask = mask and 4.inv()
                    }
                }
                3 -> {
                    securityToken = stringAdapter.fromJson(reader)
                    if (securityToken == null) {
                        throw Util.unexpectedNull("SecurityToken", "SecurityToken", reader)
                    } else {
                        mask = mask and 8.inv()
                    }
                }
                4 -> {
                    region = stringAdapter.fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull("region", "region", reader)
                    } else {
                        mask = mask and 16.inv()
                    }
                }
                5 -> {
                    bucket = stringAdapter.fromJson(reader)
                    if (bucket == null) {
                        throw Util.unexpectedNull("bucket", "bucket", reader)
                    } else {
                        mask = mask and 32.inv()
                    }
                }
            }
        }
        reader.endObject()
        // Each bit is cleared only after a non-null assignment, so the casts below cannot fail on
        // this path.
        if (mask == -64) {
            return UploadAvatarTokenBean(
                accessKeySecret as String,
                accessKeyId as String,
                expiration as String,
                securityToken as String,
                region as String,
                bucket as String,
            )
        } else {
            // Set bits tell the synthetic constructor which arguments to replace with defaults.
            // For example, JSON lacking only region leaves mask at -64 or 16 = -48, so region
            // becomes an empty string and the null passed for it is ignored.
            val localConstructor: Constructor<UploadAvatarTokenBean> =
                if (constructorRef != null) {
                    constructorRef!!
                } else {
                    UploadAvatarTokenBean::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        constructorRef = it
                    }
                }
            // The trailing null fills the DefaultConstructorMarker parameter slot.
            return localConstructor.newInstance(
                accessKeySecret,
                accessKeyId,
                expiration,
                securityToken,
                region,
                bucket,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UploadAvatarTokenBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are always written in this fixed order, empty strings included, so
        // defaulted fields come back out as empty strings rather than being omitted.
        writer.beginObject()
        writer.name("AccessKeySecret")
        stringAdapter.toJson(writer, value.AccessKeySecret)
        writer.name("AccessKeyId")
        stringAdapter.toJson(writer, value.AccessKeyId)
        writer.name("Expiration")
        stringAdapter.toJson(writer, value.Expiration)
        writer.name("SecurityToken")
        stringAdapter.toJson(writer, value.SecurityToken)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.name("bucket")
        stringAdapter.toJson(writer, value.bucket)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is the exact length of the result: 21 characters of prefix, 21 of the class name and
        // one closing parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("UploadAvatarTokenBean")
            append(')')
        }
    }
}
