/*
 * Converts between JSON objects and RobotGuideSecondTermMessagesBean values for Moshi, with the
 * keys ts and content. Only ts has a default in the bean, so it alone has a mask bit. A missing
 * content stays null and is passed through as is. When ts was not read, the cached reflective
 * constructor applies its default, and toJson always writes both keys.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RobotGuideSecondTermMessagesBean]
 */
class RobotGuideSecondTermMessagesBeanJsonAdapter(moshi: Moshi) :
        JsonAdapter<RobotGuideSecondTermMessagesBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ts",
            "content")

    /**
     * Uses the boxed Long type because ts is nullable, so no unboxing is needed and null can be
     * passed through.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
    emptySet(), "ts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
    emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<RobotGuideSecondTermMessagesBean>? = null

    /**
     * 54 is the exact length: 21 for the prefix, 32 for the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("RobotGuideSecondTermMessagesBean").append(')')
    }

    override fun fromJson(reader: JsonReader): RobotGuideSecondTermMessagesBean {
        var ts: Long? = null
        var content: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the non-null adapters, a null result is stored, and the bit is still
                    // cleared, so an explicit JSON null keeps ts null rather than replacing it
                    // with the default.
                    ts = longAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // No mask bit is cleared because content has no default; whatever is read,
                    // including null, goes straight to the constructor.
                    content = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The value 0xfffffffe is -1 with only bit 0 cleared, which means ts was read. For
        // example, input with only content leaves mask at -1, so the reflective path sets ts to
        // its default of 0L.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters are present
            return RobotGuideSecondTermMessagesBean(
                    ts = ts,
                    content = content
            )
        } else {
            // The signature is the boxed Long, String, the Int mask and the marker type.
            val localConstructor: Constructor<RobotGuideSecondTermMessagesBean> = this.constructorRef
                    ?: RobotGuideSecondTermMessagesBean::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                    ts,
                    content,
                    mask,
                    /* DefaultConstructorMarker */null
            )
        }
    }

    /**
     * Both keys are always written, so a null ts or content goes out as whatever the adapters
     * write for null.
     */
    override fun toJson(writer: JsonWriter, bean: RobotGuideSecondTermMessagesBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ts")
        longAdapter.toJson(writer, bean.ts)
        writer.name("content")
        stringAdapter.toJson(writer, bean.content)
        writer.endObject()
    }
}
