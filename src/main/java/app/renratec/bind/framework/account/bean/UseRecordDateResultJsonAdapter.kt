/*
 * Converts UseRecordDateResult to and from JSON with the keys final and list, passing list
 * elements to whichever adapter Moshi supplies for UseRecordDateBean. While reading, a bit mask
 * records whether the defaulted list parameter was seen. It then chooses between the plain
 * constructor and the Kotlin default-argument constructor, which it finds by reflection. Writing
 * always emits both keys.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UseRecordDateResultJsonAdapter(moshi: Moshi) : JsonAdapter<UseRecordDateResult>() {
    /**
     * Caches the reflective constructor lookup; volatile makes a stored reference visible to other
     * threads, so at worst threads that race each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UseRecordDateResult>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("final", "list")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "final")

    private val listAdapter: JsonAdapter<List<UseRecordDateBean>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UseRecordDateBean::class.java),
            emptySet(), "list")

    override fun fromJson(reader: JsonReader): UseRecordDateResult {
        reader.beginObject()
        var final_: Boolean? = null
        var list: List<UseRecordDateBean>? = null
        // Bit 1 is cleared once "list" has been read; a set bit means the default value applies.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> final_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("final_", "final", reader)
                1 -> {
                    list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list",
                            reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared, meaning list was read, so no default is needed; for example
        // {"final":true,"list":[]} takes this path.
        if (mask == -3) {
            return UseRecordDateResult(
                    `final` = final_ ?: throw Util.missingProperty("final_", "final", reader),
                    list = list as List<UseRecordDateBean>
            )
        }
        // Reached only when list was absent, for example {"final":true}; the default-argument
        // constructor takes the mask, finds bit 1 set and substitutes an empty list for the null
        // passed in.
        val localConstructor: Constructor<UseRecordDateResult> = this.constructorRef
                ?: UseRecordDateResult::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; if final is missing, the exception is
        // thrown before the instance is created.
        return localConstructor.newInstance(
                final_ ?: throw Util.missingProperty("final_", "final", reader),
                list,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: UseRecordDateResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("final")
        booleanAdapter.toJson(writer, value_.`final`)
        writer.name("list")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }

    /**
     * The capacity of 41 is 21 for the prefix, 19 for the class name and 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UseRecordDateResult").append(')')
    }
}
