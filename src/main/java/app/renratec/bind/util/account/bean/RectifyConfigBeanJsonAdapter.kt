/*
 * Converts RectifyConfigBean to and from JSON with Moshi. fromJson maps each known key by its
 * index in the options table and skips unknown keys. It reads searchDistance and filterDistance as
 * nullable integers, while every other field rejects JSON null and clears its bit in mask0. If all
 * eight defaulted fields were present it calls the constructor directly; otherwise it uses the
 * cached reflective default-argument constructor, so missing fields take their declared defaults.
 * toJson writes all ten keys.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused","INVISIBLE_REFERENCE","INVISIBLE_MEMBER")
class RectifyConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RectifyConfigBean>() {
    /**
     * The index of each name here equals the selectName result handled in fromJson, so the order
     * must follow the when branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "searchDistance",this.run { 
            "filterDistance" }
        ,this.run { 
            "maxZoomLevel" }
        ,this.run { 
            "zoomLevel" }
        ,this.run { 
            "isBounds" }
        ,this.run { 
            "isFuzzy" }
        ,this.run { 
            "isAdaptive" }
        ,this.run { 
            "isDrawCircle" }
        ,this.run { 
            "toast" }
        ,this.run { 
            "action" }
    )

    /**
     * Uses the boxed Int type so that JSON null is accepted and written; both distance fields
     * share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "searchDistance")

    /**
     * Primitive float adapter shared by maxZoomLevel and zoomLevel.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(),
        "maxZoomLevel")

    /**
     * Shared by the four flags: isBounds, isFuzzy, isAdaptive and isDrawCircle.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isBounds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "toast")

    /**
     * Delegates the nested action object to whatever adapter Moshi supplies for HomeTitleJumpBean.
     */
    private val homeTitleJumpBeanAdapter: JsonAdapter<HomeTitleJumpBean> = moshi.adapter(HomeTitleJumpBean::class.java,
        emptySet(), "action")

    @Volatile
    private var constructorRef: Constructor<RectifyConfigBean>? = null

    /**
     * Capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for "RectifyConfigBean"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RectifyConfigBean").append(')')
    }

    override fun fromJson(reader: JsonReader): RectifyConfigBean {
        // The distances start as null and stay null when their keys are missing, because they have
        // no default and therefore need no mask bit.
        var searchDistance: Int? = null
        var filterDistance: Int? = null
        // These starting values are placeholders that the default-argument constructor replaces
        // whenever the field's bit is still set.
        var maxZoomLevel: Float? = 0f
        var zoomLevel: Float? = 0f
        var isBounds: Boolean? = false
        var isFuzzy: Boolean? = false
        var isAdaptive: Boolean? = false
        var isDrawCircle: Boolean? = false
        var toast: String? = null
        var action: HomeTitleJumpBean? = null
        // A bit still set in mask0 marks a parameter that keeps its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // There is no null check here: JSON null is a valid distance, and no mask bit
                    // is cleared.
                    searchDistance = nullableIntAdapter.fromJson(reader)
                }
                1 -> {
                    filterDistance = nullableIntAdapter.fromJson(reader)
                }
                2 -> {
                    maxZoomLevel = floatAdapter.fromJson(reader)
                    if (maxZoomLevel == null) {
                        throw Util.unexpectedNull("maxZoomLevel", "maxZoomLevel", reader)
                    }
                    // 0xfffffffb clears bit 2, which is the first field with a default; each later
                    // branch clears the next bit up.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    zoomLevel = floatAdapter.fromJson(reader)
                    if (zoomLevel == null) {
                        throw Util.unexpectedNull("zoomLevel", "zoomLevel", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isBounds = booleanAdapter.fromJson(reader)
                    if (isBounds == null) {
                        throw Util.unexpectedNull("isBounds", "isBounds", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isFuzzy = booleanAdapter.fromJson(reader)
                    if (isFuzzy == null) {
                        throw Util.unexpectedNull("isFuzzy", "isFuzzy", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isAdaptive = booleanAdapter.fromJson(reader)
                    if (isAdaptive == null) {
                        throw Util.unexpectedNull("isAdaptive", "isAdaptive", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isDrawCircle = booleanAdapter.fromJson(reader)
                    if (isDrawCircle == null) {
                        throw Util.unexpectedNull("isDrawCircle", "isDrawCircle", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    toast = stringAdapter.fromJson(reader)
                    if (toast == null) {
                        throw Util.unexpectedNull("toast", "toast", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    action = homeTitleJumpBeanAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // -0x3fd is 0xfffffc03, with bits 2 to 9 cleared and bits 0, 1 and 10 and up set, so it
        // matches when all eight defaulted fields were read, whether or not the distances
        // appeared. For example, JSON holding only searchDistance leaves -1, and the reflective
        // path then supplies all eight defaults.
        if (mask0 == -0x3fd) {
            // The casts only remove nullability; the distances pass through as they are, possibly
            // null.
            @Suppress("UNCHECKED_CAST")
            return RectifyConfigBean(
                searchDistance = searchDistance,
                filterDistance = filterDistance,
                maxZoomLevel = maxZoomLevel as Float,
                zoomLevel = zoomLevel as Float,
                isBounds = isBounds as Boolean,
                isFuzzy = isFuzzy as Boolean,
                isAdaptive = isAdaptive as Boolean,
                isDrawCircle = isDrawCircle as Boolean,
                toast = toast as String,
                action = action as HomeTitleJumpBean
            )
        }
        // The parameter list is the ten property types, with boxed Int for the nullable distances
        // and primitives for the other numbers and flags, followed by the mask int and the marker
        // class.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: RectifyConfigBean::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Float::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            HomeTitleJumpBean::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The argument order must match the lookup above, and the final null fills the marker
        // parameter.
        return localConstructor.newInstance(
            searchDistance,
            filterDistance,
            maxZoomLevel,
            zoomLevel,
            isBounds,
            isFuzzy,
            isAdaptive,
            isDrawCircle,
            toast,
            action,
            mask0,
            null,)
    }

    /**
     * Rejects a null bean instead of writing JSON null; callers that need null output wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, bean: RectifyConfigBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("searchDistance")
        // A null distance is written as JSON null, so both distance keys always appear in the
        // output.
        nullableIntAdapter.toJson(writer, bean.searchDistance)
        writer.name("filterDistance")
        nullableIntAdapter.toJson(writer, bean.filterDistance)
        writer.name("maxZoomLevel")
        floatAdapter.toJson(writer, bean.maxZoomLevel)
        writer.name("zoomLevel")
        floatAdapter.toJson(writer, bean.zoomLevel)
        writer.name("isBounds")
        booleanAdapter.toJson(writer, bean.isBounds)
        writer.name("isFuzzy")
        booleanAdapter.toJson(writer, bean.isFuzzy)
        writer.name("isAdaptive")
        booleanAdapter.toJson(writer, bean.isAdaptive)
        writer.name("isDrawCircle")
        booleanAdapter.toJson(writer, bean.isDrawCircle)
        writer.name("toast")
        stringAdapter.toJson(writer, bean.toast)
        writer.name("action")
        homeTitleJumpBeanAdapter.toJson(writer, bean.action)
        writer.endObject()
    }
}
