/*
 * Converts FeedbackLabelAllResponse to and from JSON with Moshi. fromJson walks the object's keys,
 * matches each against options and decodes it through the per-type adapters, clearing a bit in
 * mask for every flag that is present. The final mask then picks either the plain constructor or
 * the Kotlin synthetic defaults constructor, which is looked up reflectively once and cached in
 * constructorRef. toJson writes all ten properties in declaration order. Unknown keys are skipped,
 * and a repeated key overwrites the earlier value.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackLabelAllResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FeedbackLabelAllResponse>() {
    /**
     * The order of names here fixes the indices that selectName returns and that the when branches
     * in fromJson match, so inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "inputPlaceholder",
            "showRadio", "showInput", "showSelectLocation", "showSnapshot", "useHomeSnapshot",
            "showSelectStartingTime", "showSelectArrivalTime")

    /**
     * The boxed Integer type lets this adapter yield null for id instead of requiring a number.
     */
    private val idAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "id")

    /**
     * Shared by label and inputPlaceholder, both of which accept null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "label")

    /**
     * Shared by all seven flags; fromJson turns a null result into an error rather than into the
     * default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "showRadio")

    @Volatile
    private var constructorRef: Constructor<FeedbackLabelAllResponse>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FeedbackLabelAllResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedbackLabelAllResponse? {
        var id: Int? = null
        var label: String? = null
        var inputPlaceholder: String? = null
        var showRadio: Boolean? = false
        var showInput: Boolean? = false
        var showSelectLocation: Boolean? = false
        var showSnapshot: Boolean? = false
        var useHomeSnapshot: Boolean? = false
        var showSelectStartingTime: Boolean? = false
        var showSelectArrivalTime: Boolean? = false
        // Starts with every bit set; bit n stands for constructor parameter n, and a cleared bit
        // means the JSON supplied that value. Only bits 3 to 9, the seven flags, are ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader)
                1 -> label = stringAdapter.fromJson(reader)
                2 -> inputPlaceholder = stringAdapter.fromJson(reader)
                3 -> {
                    showRadio = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showRadio",
                            "showRadio", reader)
                    // showRadio is constructor parameter 3, so this clears bit 3 (0x8).
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    showInput = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showInput",
                            "showInput", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    showSelectLocation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showSelectLocation", "showSelectLocation", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    showSnapshot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showSnapshot",
                            "showSnapshot", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    useHomeSnapshot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "useHomeSnapshot", "useHomeSnapshot", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    showSelectStartingTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showSelectStartingTime", "showSelectStartingTime", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    showSelectArrivalTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showSelectArrivalTime", "showSelectArrivalTime", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc07 is -1 with bits 3 to 9 (0x3f8) cleared, so this holds only when all seven
        // flags were read. Example: if only showRadio appears, mask ends as 0xfffffff7, the test
        // fails, and the defaults constructor supplies the other six flags.
        if (mask == 0xfffffc07.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return FeedbackLabelAllResponse(
                    id = id,
                    label = label,
                    inputPlaceholder = inputPlaceholder,
                    showRadio = showRadio!!,
                    showInput = showInput!!,
                    showSelectLocation = showSelectLocation!!,
                    showSnapshot = showSnapshot!!,
                    useHomeSnapshot = useHomeSnapshot!!,
                    showSelectStartingTime = showSelectStartingTime!!,
                    showSelectArrivalTime = showSelectArrivalTime!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<FeedbackLabelAllResponse> = this.constructorRef
                    ?: FeedbackLabelAllResponse::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the constructor so later calls skip the getDeclaredConstructor
                    // lookup.
                    this.constructorRef = it
                }
            // The trailing mask tells the constructor which parameters to replace with their
            // defaults. Set bits 0 to 2 have no effect because id, label and inputPlaceholder
            // declare no defaults, and the final null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    id,
                    label,
                    inputPlaceholder,
                    showRadio,
                    showInput,
                    showSelectLocation,
                    showSnapshot,
                    useHomeSnapshot,
                    showSelectStartingTime,
                    showSelectArrivalTime,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackLabelAllResponse?) {
        if (value_ == null) {
            // A null bean is rejected; wrapping the adapter with nullSafe() is what writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, including a null id, label or inputPlaceholder; whether those
        // nulls appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("inputPlaceholder")
        stringAdapter.toJson(writer, value_.inputPlaceholder)
        writer.name("showRadio")
        booleanAdapter.toJson(writer, value_.showRadio)
        writer.name("showInput")
        booleanAdapter.toJson(writer, value_.showInput)
        writer.name("showSelectLocation")
        booleanAdapter.toJson(writer, value_.showSelectLocation)
        writer.name("showSnapshot")
        booleanAdapter.toJson(writer, value_.showSnapshot)
        writer.name("useHomeSnapshot")
        booleanAdapter.toJson(writer, value_.useHomeSnapshot)
        writer.name("showSelectStartingTime")
        booleanAdapter.toJson(writer, value_.showSelectStartingTime)
        writer.name("showSelectArrivalTime")
        booleanAdapter.toJson(writer, value_.showSelectArrivalTime)
        writer.endObject()
    }
}
