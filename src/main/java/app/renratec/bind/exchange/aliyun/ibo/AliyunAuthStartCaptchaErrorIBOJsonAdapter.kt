/*
 * Converts the error reply to and from JSON. The string fields go through a shared string adapter,
 * errorEnum through the adapter Moshi supplies for ErrorEnum, and desc through the description
 * adapter. Reading matches keys in one pass, skips unknown ones, and constructs the result after
 * the object closes, so any missing field is simply null. Writing emits code, errorEnum, msg and
 * desc in that order, mapping detailMessage back to key msg.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import v8.ErrorEnum

class AliyunAuthStartCaptchaErrorIBOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AliyunAuthStartCaptchaErrorIBO>() {

    /**
     * Indexes 0 to 3 in the when below follow this order, and index 2 (msg) fills detailMessage.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "code", "errorEnum",
            "msg", "desc"
        )
    /**
     * One string adapter serves both code and msg.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "code"
        )
    private val errorEnumAdapter: JsonAdapter<ErrorEnum?> =
        moshi.adapter(
            ErrorEnum::class.java,
            emptySet(), "errorEnum"
        )
    private val descAdapter: JsonAdapter<AliyunAuthStartCaptchaErrorDesc?> =
        moshi.adapter(
            AliyunAuthStartCaptchaErrorDesc::class.java,
            emptySet(), "desc"
        )

    override fun fromJson(reader: JsonReader): AliyunAuthStartCaptchaErrorIBO {
        var code: String? = null
        var errorEnum: ErrorEnum? = null
        var detailMessage: String? = null
        var desc: AliyunAuthStartCaptchaErrorDesc? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch hands the reader to a child adapter, which consumes the whole value,
            // including a nested desc object.
            when (reader.selectName(options)) {
                0 ->
                    code = stringAdapter.fromJson(reader)
                1 ->
                    errorEnum = errorEnumAdapter.fromJson(reader)
                2 ->
                    detailMessage = stringAdapter.fromJson(reader)
                3 ->
                    desc = descAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AliyunAuthStartCaptchaErrorIBO(
            code, errorEnum, detailMessage, desc
        )
    }

    /**
     * Nullable properties go to the child adapters unchanged, so how a null field appears depends
     * on those adapters and the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: AliyunAuthStartCaptchaErrorIBO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("errorEnum")
        errorEnumAdapter.toJson(writer, value.errorEnum)
        writer.name("msg")
        stringAdapter.toJson(writer, value.detailMessage)
        writer.name("desc")
        descAdapter.toJson(writer, value.desc)
        writer.endObject()
    }

    /**
     * Capacity 52 matches the text: 21 prefix characters, plus a 30-character class name, plus 1.
     */
    override fun toString(): String =
        buildString(52) { append("GeneratedJsonAdapter(").append("AliyunAuthStartCaptchaErrorIBO").append(')') }
}
