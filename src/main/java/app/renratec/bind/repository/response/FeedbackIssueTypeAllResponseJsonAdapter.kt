/*
 * Converts FeedbackIssueTypeAllResponse to and from JSON with Moshi, reading ten named fields
 * through three child adapters that are shared by value type. fromJson walks the object once,
 * matches each key against options by index, and records in a bit mask which of the seven Boolean
 * fields it has seen. If all seven arrived, it calls the primary constructor. Otherwise it looks
 * up the Kotlin synthetic defaults constructor by reflection, keeps it in cachedConstructor, and
 * passes the mask so the class fills in the absent fields. toJson writes every field back in one
 * fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackIssueTypeAllResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackIssueTypeAllResponse>() {
    /**
     * Filled lazily on the first fromJson call that lacks a Boolean field and reused after that.
     * Volatile makes a stored constructor visible to other threads; two threads racing may each
     * look it up, and both store the same constructor.
     */
    @Volatile
    var cachedConstructor: Constructor<FeedbackIssueTypeAllResponse>? = null

    /**
     * selectName returns an index into this array, so the order of these names must match the
     * branch numbers in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("id", "issueType", "inputPlaceholder", "showRadio", "showInput", "showSelectLocation", "showSnapshot", "useHomeSnapshot", "showSelectStartingTime", "showSelectArrivalTime"))

    /**
     * The boxed Integer type lets this adapter yield null, and fromJson stores that null without a
     * check.
     */
    val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "issueType")

    /**
     * Shared by all seven flags; because the requested type is the primitive boolean, fromJson
     * throws on a JSON null instead of storing it.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "showRadio")

    override fun fromJson(reader: JsonReader): FeedbackIssueTypeAllResponse {
        reader.beginObject()
        // Starts with every bit set; clearing bit n marks constructor parameter n as supplied.
        // Only bits 3 to 9, for the seven Boolean fields, are ever cleared.
        var mask0 = -1
        var id: Int? = null
        var issueType: String? = null
        var inputPlaceholder: String? = null
        // These false values are only placeholders for absent fields; on the fallback path the set
        // mask bit makes the constructor ignore them.
        var showRadio: Boolean? = false
        var showInput: Boolean? = false
        var showSelectLocation: Boolean? = false
        var showSnapshot: Boolean? = false
        var useHomeSnapshot: Boolean? = false
        var showSelectStartingTime: Boolean? = false
        var showSelectArrivalTime: Boolean? = false
        while (reader.hasNext()) {
            // Returns -1 for a name not in options; the name and its whole value are then skipped,
            // so unknown keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id, issueType and inputPlaceholder get no null check and no mask bit, so a JSON
                // null or an absent key leaves them null.
                0 -> id = idAdapter.fromJson(reader)
                1 -> issueType = stringAdapter.fromJson(reader)
                2 -> inputPlaceholder = stringAdapter.fromJson(reader)
                3 -> {
                    showRadio = booleanAdapter.fromJson(reader)
                    if (showRadio == null) {
                        throw Util.unexpectedNull("showRadio",
                                "showRadio", reader)
                    }
                    // 8 is bit 3, the fourth parameter; the later branches clear bits 4 to 9 in
                    // the same way with 0x10 up to 0x200.
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    showInput = booleanAdapter.fromJson(reader)
                    if (showInput == null) {
                        throw Util.unexpectedNull("showInput",
                                "showInput", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    showSelectLocation = booleanAdapter.fromJson(reader)
                    if (showSelectLocation == null) {
                        throw Util.unexpectedNull("showSelectLocation", "showSelectLocation", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    showSnapshot = booleanAdapter.fromJson(reader)
                    if (showSnapshot == null) {
                        throw Util.unexpectedNull("showSnapshot",
                                "showSnapshot", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    useHomeSnapshot = booleanAdapter.fromJson(reader)
                    if (useHomeSnapshot == null) {
                        throw Util.unexpectedNull("useHomeSnapshot",
                                "useHomeSnapshot", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    showSelectStartingTime = booleanAdapter.fromJson(reader)
                    if (showSelectStartingTime == null) {
                        throw Util.unexpectedNull("showSelectStartingTime", "showSelectStartingTime", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    showSelectArrivalTime = booleanAdapter.fromJson(reader)
                    if (showSelectArrivalTime == null) {
                        throw Util.unexpectedNull("showSelectArrivalTime", "showSelectArrivalTime", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted field was present, so the primary constructor can be used directly
        if (mask0 == -1017) {
            // The seven cleared bits sum to 8+16+32+64+128+256+512 = 1016, and -1 with 1016
            // cleared is -1017. Each cleared bit follows a non-null check, so the !! calls here
            // cannot fail.
            return FeedbackIssueTypeAllResponse(
                    id = id,
                    issueType = issueType,
                    inputPlaceholder = inputPlaceholder,
                    showRadio = showRadio!!,
                    showInput = showInput!!,
                    showSelectLocation = showSelectLocation!!,
                    showSnapshot = showSnapshot!!,
                    useHomeSnapshot = useHomeSnapshot!!,
                    showSelectStartingTime = showSelectStartingTime!!,
                    showSelectArrivalTime = showSelectArrivalTime!!
            )
        }
        
        // The lookup signature lists the ten field types, then an Int for the mask and the marker
        // class; it must match the synthetic constructor exactly or getDeclaredConstructor throws.
        val constructorRef = cachedConstructor ?: FeedbackIssueTypeAllResponse::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            cachedConstructor = it
        }

        // Example: if only showSnapshot is missing, bit 6 stays set, mask0 is -1017 plus 64, which
        // is -953, and the constructor uses its own value for showSnapshot instead of the false
        // placeholder. The trailing null fills the marker parameter.
        return constructorRef.newInstance(
                id, 
                issueType, 
                inputPlaceholder, 
                showRadio,
                showInput, 
                showSelectLocation, 
                showSnapshot, 
                useHomeSnapshot,
                showSelectStartingTime, 
                showSelectArrivalTime, 
                mask0,  
                null // constructor marker
        )
    }

    /**
     * Emits all ten keys every time, including keys whose values may be null, in the same order as
     * options.
     */
    override fun toJson(writer: JsonWriter,  value_: FeedbackIssueTypeAllResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer,  value_.id)
        writer.name("issueType")
        stringAdapter.toJson(writer,  value_.issueType)
        writer.name("inputPlaceholder")
        stringAdapter.toJson(writer,  value_.inputPlaceholder)
        writer.name("showRadio")
        booleanAdapter.toJson(writer,  value_.showRadio)
        writer.name("showInput")
        booleanAdapter.toJson(writer,  value_.showInput)
        writer.name("showSelectLocation")
        booleanAdapter.toJson(writer,  value_.showSelectLocation)
        writer.name("showSnapshot")
        booleanAdapter.toJson(writer,  value_.showSnapshot)
        writer.name("useHomeSnapshot")
        booleanAdapter.toJson(writer,  value_.useHomeSnapshot)
        writer.name("showSelectStartingTime")
        booleanAdapter.toJson(writer,  value_.showSelectStartingTime)
        writer.name("showSelectArrivalTime")
        booleanAdapter.toJson(writer,  value_.showSelectArrivalTime)
        writer.endObject()
    }

    /**
     * 50 is only the builder's starting capacity; the text is fixed for this type.
     */
    override fun toString(): String {
        return StringBuilder(50).append("GeneratedJsonAdapter(").append("FeedbackIssueTypeAllResponse").append(')').toString()
    }

}
