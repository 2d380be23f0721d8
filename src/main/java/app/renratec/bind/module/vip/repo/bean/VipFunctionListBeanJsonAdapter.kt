/*
 * Converts VipFunctionListBean to and from JSON and reads the list from the key funcations. Both
 * constructor parameters have defaults, so fromJson records which keys were read in a bit mask.
 * When every key was read it calls the constructor directly. When a key is missing it calls the
 * Kotlin defaults constructor by reflection and caches that constructor in constructorRef for
 * later calls.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json支持，自动生成对象[VipFunctionListBean]的Adapter
 */
class VipFunctionListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<VipFunctionListBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "funcations")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Element decoding goes to whatever adapter Moshi supplies for VipFunctionBean.
     */
    private val listAdapter: JsonAdapter<List<VipFunctionBean>> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, VipFunctionBean::class.java), emptySet(), "list")

    /**
     * Cached after the first lookup; concurrent first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<VipFunctionListBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(VipFunctionListBean)"
    }

    override fun fromJson(reader: JsonReader): VipFunctionListBean {
        reader.beginObject()
        var localConstructor: Constructor<VipFunctionListBean>? = null
        var title: String? = null
        var functions: List<VipFunctionBean>? = null
        // Each cleared bit marks a parameter that was read and must not take its default
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                    // Clears bit 0, the title parameter.
                    mask = mask and 1.inv()
                }
                1 -> {
                    functions = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "funcations", reader)

                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: reading both keys turns -1 (0xFFFFFFFF) into 0xFFFFFFFC, which takes the direct
        // path; reading only title leaves -2, so bit 1 stays set and the list takes its
        // emptyList() default.
        if (mask == 0xfffffffc.toInt()) {
            // With both bits cleared, both locals were assigned non-null values, so the casts
            // hold.
            return VipFunctionListBean(title = title as String, list = functions as List<VipFunctionBean>)
        } else {
            localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types match the synthetic constructor: both parameters, then the
                // Int mask, then a DefaultConstructorMarker.
                localConstructor = VipFunctionListBean::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor

            }
            // Unread parameters are passed as null and are replaced by their defaults wherever
            // their mask bits are still set.
            return localConstructor.newInstance(title, functions, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VipFunctionListBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("funcations")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
