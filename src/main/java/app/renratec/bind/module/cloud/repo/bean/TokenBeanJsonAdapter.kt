/*
 * Moshi adapter for TokenBean over a JSON object with six keys. Only two field adapters exist: one
 * String adapter serves token, key, bucket, domain and protocol, and one Long adapter serves
 * expireTs. fromJson maps each matched key index to its local, skips unknown keys, and builds the
 * bean after the object closes. toJson writes all six keys in the same order as options.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TokenBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TokenBean>() {
    /**
     * Reordering these names changes the indices 0 to 5 that the when branches in fromJson rely
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token", "expireTs", "key", "bucket",
        "domain", "protocol"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "token"
    )

    private val expireTsAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "expireTs"
    )

    /**
     * Capacity 31 is the 21 prefix characters, plus 9 for TokenBean, plus the parenthesis.
     */
    override fun toString(): String =
        buildString(31) { append("GeneratedJsonAdapter(").append("TokenBean").append(')') }

    override fun fromJson(reader: JsonReader): TokenBean {
        var token: String? = null
        var expireTs: Long? = null
        var key: String? = null
        var bucket: String? = null
        var domain: String? = null
        var protocol: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                1 -> expireTs = expireTsAdapter.fromJson(reader)
                2 -> key = stringAdapter.fromJson(reader)
                3 -> bucket = stringAdapter.fromJson(reader)
                4 -> domain = stringAdapter.fromJson(reader)
                5 -> protocol = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TokenBean(
            token = token,
            expireTs = expireTs,
            key = key,
            bucket = bucket,
            domain = domain,
            protocol = protocol,
        )
    }

    override fun toJson(writer: JsonWriter, bean: TokenBean?) {
        // A null bean throws; wrap the adapter with nullSafe() to allow a null value.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, bean.token)
        writer.name("expireTs")
        expireTsAdapter.toJson(writer, bean.expireTs)
        writer.name("key")
        stringAdapter.toJson(writer, bean.key)
        writer.name("bucket")
        stringAdapter.toJson(writer, bean.bucket)
        writer.name("domain")
        stringAdapter.toJson(writer, bean.domain)
        writer.name("protocol")
        stringAdapter.toJson(writer, bean.protocol)
        writer.endObject()
    }
}
