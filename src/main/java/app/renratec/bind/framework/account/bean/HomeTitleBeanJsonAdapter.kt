/*
 * Converts HomeTitleBean to and from a JSON object keyed street and jump, handing each value to a
 * nested Moshi adapter. fromJson clears one mask bit for each key it reads. If both keys appeared
 * it uses the primary constructor; otherwise it uses the Kotlin default-arguments constructor held
 * in constructorRef, so missing keys take the class defaults. toJson writes both keys every time.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * 参考 [JsonAdapter] 代码生成的类
 */
internal class HomeTitleBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeTitleBean>() {

    /**
     * Index order matters: selectName returns 0 for street and 1 for jump, which matches the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("street", "jump")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "street")

    private val jumpBeanAdapter: JsonAdapter<HomeTitleJumpBean> = moshi.adapter(HomeTitleJumpBean::class.java, emptySet(), "jump")

    /**
     * Looked up once by reflection on the first read that lacks a key, then reused on later reads.
     */
    @Volatile
    private var constructorRef: Constructor<HomeTitleBean>? = null

    override fun fromJson(reader: JsonReader): HomeTitleBean {
        reader.beginObject()
        // A set bit means the constructor uses that property's default; bit 0 is street and bit 1
        // is jump.
        var mask = -1
        var street: String? = null
        var jump: HomeTitleJumpBean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    street = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("street", "street", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    jump = jumpBeanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("jump", "jump", reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 and 1 cleared equals 0xFFFFFFFC, so both locals hold non-null values
        // here.
        if (mask == 0xFFFFFFFC.toInt()) {
            return HomeTitleBean(street!!, jump!!)
        } else {
            val localConstructor: Constructor<HomeTitleBean>? = this.constructorRef
            if (localConstructor == null) {
                // Example: if only street was read, mask is 0xFFFFFFFE, so street is kept and jump
                // takes its default even though null is passed for it.
                val defaultDeclaredConstructor =
                    HomeTitleBean::class.java.getDeclaredConstructor(
                        String::class.java,
                        HomeTitleJumpBean::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = defaultDeclaredConstructor
                return defaultDeclaredConstructor.newInstance(street, jump, mask, null)
            } else {
                return localConstructor.newInstance(street, jump, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeTitleBean?) {
        val value_ = Objects.requireNonNull<HomeTitleBean>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("jump")
        jumpBeanAdapter.toJson(writer, value_.jump)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length of the result: 21 for the prefix, 13 for the name and 1 for the
        // closing parenthesis.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("HomeTitleBean")
            .append(')').toString()
    }
}
