/*
 * Converts HomeTitleJumpBean to and from a JSON object with five keys, using one shared string
 * adapter for the four text fields and an int adapter for type. fromJson records which keys were
 * read by clearing bits of mask. It builds the bean with the primary constructor when all five
 * keys appeared, and otherwise with the Kotlin default-arguments constructor, which is looked up
 * once and kept in constructorRef. toJson writes all five keys in a fixed order and throws on a
 * null bean.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

internal class HomeTitleJumpBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeTitleJumpBean>() {

    /**
     * selectName gives each name's index here, 0 to 4, and the when branches depend on this order.
     */
    private val options = JsonReader.Options.of("actionData", "actionType", "title", "type", "desc")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "actionData")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<HomeTitleJumpBean>? = null

    override fun fromJson(reader: JsonReader): HomeTitleJumpBean {
        reader.beginObject()
        // Bits 0 to 4 stand for actionData, actionType, title, type and desc; a set bit means the
        // constructor uses that property's default.
        var mask = -1
        var actionData: String? = null
        var actionType: String? = null
        var title: String? = null
        // When type is absent, this 0 is still passed, but bit 3 stays set, so the bean gets -1
        // instead.
        var type = 0
        var desc: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    actionData = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("actionData", "actionData", reader)
                    mask = mask and (1.inv())
                }

                1 -> {
                    actionType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("actionType", "actionType", reader)
                    mask = mask and (2.inv())
                }

                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("title", "title", reader)
                    mask = mask and (4.inv())
                }

                3 -> {
                    val result = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("type", "type", reader)
                    type = result.toInt()
                    mask = mask and (8.inv())
                }

                4 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("desc", "desc", reader)
                    mask = mask and (0x10.inv())
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()


        // -1 with the low five bits cleared is 0xFFFFFFE0, which means every key was read and
        // every local is non-null.
        if (mask == 0xFFFFFFE0.toInt()) {
            return HomeTitleJumpBean(actionData!!, actionType!!, title!!, type, desc!!)
        } else {
            val localConstructor: Constructor<HomeTitleJumpBean>? = this.constructorRef
            if (localConstructor == null) {
                // The parameters are the five properties, the int mask and the marker. For
                // example, reading only title clears bit 2 and gives mask 0xFFFFFFFB, so title is
                // kept and the other four properties take their defaults.
                val defaultDeclaredConstructor = HomeTitleJumpBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )

                this.constructorRef = defaultDeclaredConstructor
                return defaultDeclaredConstructor.newInstance(actionData, actionType, title, type, desc, mask, null)
            } else {
                return localConstructor.newInstance(actionData, actionType, title, type, desc, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: HomeTitleJumpBean?) {
        val value_ = Objects.requireNonNull<HomeTitleJumpBean>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("actionData")
        stringAdapter.toJson(writer, value_.actionData)
        writer.name("actionType")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 prefix characters, 17 for the name and 1
        // parenthesis.
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("HomeTitleJumpBean")
            .append(')').toString()
    }
}
