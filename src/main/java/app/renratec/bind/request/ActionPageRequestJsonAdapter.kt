/*
 * Converts ActionPageRequest to and from a JSON object with three integer fields: currentPage,
 * pageSize and actionStatus. Reading matches each name against a fixed option list and decodes the
 * value with one shared Int adapter. It clears one mask bit for each field it sees, and the mask
 * then picks either the plain constructor or a cached reflective constructor that fills unseen
 * fields from the class defaults. Writing always emits all three fields in the same order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActionPageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActionPageRequest>() {
    /**
     * Option indexes 0, 1 and 2 map to mask bits 0, 1 and 2 in fromJson, so reordering this list
     * means changing those cases too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentPage", "pageSize", "actionStatus")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "currentPage")

    /**
     * Cached after the first reflective lookup; concurrent first calls may each look it up and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ActionPageRequest>? = null

    override fun fromJson(reader: JsonReader): ActionPageRequest {
        // Every bit starts set; a set bit tells the synthetic constructor to use that parameter's
        // default, and the zero placeholder for it is then ignored.
        var mask0 = -1
        var currentPage: Int? = 0
        var pageSize: Int? = 0
        var actionStatus: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    currentPage = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pageSize = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    actionStatus = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionStatus", "actionStatus", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffff8 means bits 0 to 2 were all cleared, so every field was read. With
        // only currentPage given, the mask is 0xfffffffe and the reflective path fills pageSize
        // and actionStatus from the defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are absent, call the primary constructor directly.
            return ActionPageRequest(
                currentPage = currentPage!!,
                pageSize = pageSize!!,
                actionStatus = actionStatus!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            ActionPageRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                currentPage, pageSize, actionStatus, mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ActionPageRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPage")
        this.intAdapter.toJson(writer, value_.currentPage)
        writer.name("pageSize")
        this.intAdapter.toJson(writer, value_.pageSize)
        writer.name("actionStatus")
        this.intAdapter.toJson(writer, value_.actionStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ActionPageRequest").append(')') }
}
