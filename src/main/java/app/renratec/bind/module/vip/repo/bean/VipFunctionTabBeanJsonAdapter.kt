/*
 * Converts VipFunctionTabBean to and from JSON under the keys functionList and fragmentList.
 * Reading uses the same mask scheme as the function list adapter: each key read clears one bit,
 * and a full read calls the constructor directly. A partial read goes through the reflective
 * defaults constructor, which is cached in constructorRef. Writing always emits both keys.
 */
package app.renratec.bind.module.vip.repo.bean

import androidx.fragment.app.Fragment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Json支持，自动生成对象[VipFunctionTabBean]的Adapter
 */
class VipFunctionTabBeanJsonAdapter(moshi: Moshi) : JsonAdapter<VipFunctionTabBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("functionList", "fragmentList")
    private val functionListAdapter: JsonAdapter<List<VipFunctionListBean>> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, VipFunctionListBean::class.java), emptySet(), "functionList")
    /**
     * Elements of the fragment list are handled by whatever adapter the given Moshi instance
     * returns for Fragment, resolved once here.
     */
    private val fragmentListAdapter: JsonAdapter<List<Fragment>> = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, Fragment::class.java), emptySet(), "fragmentList")

    /**
     * Written after the first reflective lookup; concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<VipFunctionTabBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(VipFunctionTabBean)"
    }

    override fun fromJson(reader: JsonReader): VipFunctionTabBean {
        reader.beginObject()
        var localConstructor: Constructor<VipFunctionTabBean>? = null
        var functionList: List<VipFunctionListBean>? = null
        var fragmentList: List<Fragment>? = null
        // Each cleared bit marks a parameter that was read and must not take its default
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    functionList = functionListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("functionList", "functionList", reader)

                    // Clears bit 0, the functionList parameter.
                    mask = mask and 1.inv()
                }
                1 -> {
                    fragmentList = fragmentListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fragmentList", "fragmentList", reader)

                    // Clears bit 1, the fragmentList parameter.
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Keys other than the two known ones are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an empty object {} leaves the mask at -1, so both defaults apply through the
        // reflective path; reading both keys gives 0xFFFFFFFC and the direct call.
        if (mask == 0xfffffffc.toInt()) {
            return VipFunctionTabBean(functionList = functionList as List<VipFunctionListBean>, fragmentList = fragmentList as List<Fragment>)
        } else {
            localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types must match the synthetic constructor exactly, including the
                // trailing Int mask and the DefaultConstructorMarker.
                localConstructor = VipFunctionTabBean::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor

            }
            // Null arguments for unread keys are replaced by their emptyList() defaults.
            return localConstructor.newInstance(functionList, fragmentList, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VipFunctionTabBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("functionList")
        functionListAdapter.toJson(writer, value.functionList)
        writer.name("fragmentList")
        fragmentListAdapter.toJson(writer, value.fragmentList)
        writer.endObject()
    }
}
