/*
 * Converts MeetHistoryRequest to and from JSON with Moshi, sharing one Int adapter for both
 * fields. fromJson clears one mask bit for each key it finds. When both keys are present, it calls
 * the plain constructor. Otherwise it calls a reflected default-argument constructor, cached in
 * constructorRef, which fills each missing field with its declared default.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeetHistoryRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MeetHistoryRequest>() {

    /**
     * Index 0 is currentPage, 1 is pageSize, and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "pageSize")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "currentPage")

    @Volatile
    private var constructorRef: Constructor<MeetHistoryRequest>? = null

    override fun fromJson(reader: JsonReader): MeetHistoryRequest {
        // This is only a placeholder: when currentPage is absent, its mask bit stays set and the
        // default 1 replaces it.
        var currentPage = 0
        reader.beginObject()
        var pageSize = currentPage
        // 每一位对应一个带默认值的参数，清零表示 JSON 中出现了该字段
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currentPage = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                    // This clears bit 0: -1 and not 1 gives -2.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pageSize = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                    // This clears bit 1. With both keys present, -1 loses bits 0 and 1 and becomes
                    // -4.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unrecognised keys are skipped, name first, then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only pageSize 50 leaves mask -3, so the reflective path builds
        // currentPage 1 and pageSize 50.
        if (mask0 == -4) {
            return MeetHistoryRequest(currentPage = currentPage, pageSize = pageSize)
        }
        // 缺少带默认值的字段时，通过合成构造器补默认值
        val localConstructor: Constructor<MeetHistoryRequest> = this.constructorRef
            ?: MeetHistoryRequest::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the default-constructor marker parameter.
        return localConstructor.newInstance(currentPage, pageSize, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: MeetHistoryRequest?) {
        // Null values are rejected. Wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        intAdapter.toJson(writer, value.currentPage)
        writer.name("pageSize")
        intAdapter.toJson(writer, value.pageSize)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(40).append("GeneratedJsonAdapter(").append("MeetHistoryRequest").append(')').toString()
}
