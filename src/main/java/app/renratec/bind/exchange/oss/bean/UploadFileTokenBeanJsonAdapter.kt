/*
 * Converts UploadFileTokenBean to and from JSON with Moshi, treating each of the eight fields as a
 * non-null string handled by one shared adapter. fromJson matches keys by exact name, skips
 * unknown ones, rejects explicit JSON nulls and marks each field it sees in a bitmask. When all
 * eight appear it calls the primary constructor directly. Otherwise a reflected defaults
 * constructor, cached in a volatile field, fills the missing fields with their declared defaults.
 * toJson writes all eight keys in declaration order.
 */
package app.renratec.bind.exchange.oss.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class UploadFileTokenBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UploadFileTokenBean>() {
    /**
     * Each name's position here is the index selectName returns, so reordering this list means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "AccessKeySecret", "AccessKeyId", "Expiration", "SecurityToken", "region", "bucket",
            "dir", "endpoint")

    /**
     * One String adapter, looked up once, is reused for every field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "AccessKeySecret")

    @Volatile
    private var constructorCache: Constructor<UploadFileTokenBean>? = null

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UploadFileTokenBean").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): UploadFileTokenBean {
        // The locals are nullable so that an absent key can be represented before defaults are
        // applied.
        var accessKeySecret: String? = null
        var accessKeyId: String? = null
        var expiration: String? = null
        var securityToken: String? = null
        var region: String? = null
        var bucket: String? = null
        var dir: String? = null
        var endpoint: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null value throws a JsonDataException
                    // instead of taking the default.
                    accessKeySecret = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AccessKeySecret", "AccessKeySecret", reader)
                    mask0 = mask0 and (0b1.inv())
                }
                1 -> {
                    accessKeyId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("AccessKeyId", "AccessKeyId", reader)
                    mask0 = mask0 and (0b10.inv())
                }
                2 -> {
                    expiration = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("Expiration", "Expiration", reader)
                    mask0 = mask0 and (0b100.inv())
                }
                3 -> {
                    securityToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("SecurityToken", "SecurityToken", reader)
                    mask0 = mask0 and (0b1000.inv())
                }
                4 -> {
                    region = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("region", "region", reader)
                    mask0 = mask0 and (0b10000.inv())
                }
                5 -> {
                    bucket = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bucket", "bucket", reader)
                    mask0 = mask0 and (0b100000.inv())
                }
                6 -> {
                    dir = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dir", "dir", reader)
                    mask0 = mask0 and (0b1000000.inv())
                }
                7 -> {
                    endpoint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endpoint", "endpoint", reader)
                    mask0 = mask0 and (0b10000000.inv())
                }
            }
        }
        reader.endObject()
        @Suppress("NAME_SHADOWING") run {
            // Bits 0 to 7 each mark one field; -1 with all eight cleared is -256, so this branch
            // means every key was read and the casts cannot fail.
            if (mask0 == -256) {
                return UploadFileTokenBean(
                    accessKeySecret as String, accessKeyId as String, expiration as String,
                    securityToken as String, region as String,
                    bucket as String, dir as String, endpoint as String)
            } else {
                // The Kotlin-generated defaults constructor takes the eight values, the mask and a
                // marker; it is looked up once and then reused.
                val localConstructor: Constructor<UploadFileTokenBean> =
                    this.constructorCache ?: UploadFileTokenBean::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorCache = it }
                // Set mask bits tell the constructor which arguments to replace with defaults. For
                // example, if only AccessKeyId was read, mask0 = -1 and not 2 = -3, so the other
                // seven fields become empty strings.
                return localConstructor.newInstance(
                    accessKeySecret,
                    accessKeyId,
                    expiration,
                    securityToken,
                    region,
                    bucket,
                    dir,
                    endpoint,
                    mask0,
                    null
                )
            }
        }
    }

    /**
     * Writes every field unconditionally in declaration order; a null bean is rejected unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UploadFileTokenBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
