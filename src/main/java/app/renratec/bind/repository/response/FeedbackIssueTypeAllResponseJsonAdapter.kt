package app.renratec.bind.repository.response

import `as`.b_2

import java.lang.reflect.Constructor

import mt.t0_2

import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

/**
 * Reads and writes FeedbackIssueTypeAllResponse by JSON field name, filling omitted flags from the
 * class defaults instead of failing.
 */
class FeedbackIssueTypeAllResponseJsonAdapter(moshi: s_2) : f_2<FeedbackIssueTypeAllResponse>() {
    /**
     * Cached after the first lookup so later partial objects skip reflection; a race between
     * threads only repeats the same lookup.
     */
    @Volatile
    var cachedConstructor: Constructor<FeedbackIssueTypeAllResponse>? = null

    /**
     * Position in this list is the index returned by the name match below, so it must stay in step
     * with the when branches.
     */
    val options: k_2.a_2 = k_2.a_2.a(*arrayOf("id", "issueType", "inputPlaceholder", "showRadio", "showInput", "showSelectLocation", "showSnapshot", "useHomeSnapshot", "showSelectStartingTime", "showSelectArrivalTime"))

    /**
     * Boxed Int so a JSON null for id is kept as null rather than rejected.
     */
    val idAdapter: f_2<Int> = moshi.f(Int::class.javaObjectType, t0_2.d(), "id")

    val stringAdapter: f_2<String> = moshi.f(String::class.java, t0_2.d(), "issueType")

    /**
     * Primitive boolean adapter; an explicit null is rejected for every flag below.
     */
    val booleanAdapter: f_2<Boolean> = moshi.f(Boolean::class.javaPrimitiveType!!, t0_2.d(), "showRadio")

    override fun b(reader: k_2): FeedbackIssueTypeAllResponse {
        reader.b()
        // Each bit set means the matching parameter was absent and its default should be used;
        // bits 3 to 9 belong to the seven flags.
        var mask0 = -1
        var id: Int? = null
        var issueType: String? = null
        var inputPlaceholder: String? = null
        // False is only a placeholder passed to the defaults constructor, which ignores it while
        // the field's bit is still set.
        var showRadio: Boolean? = false
        var showInput: Boolean? = false
        var showSelectLocation: Boolean? = false
        var showSnapshot: Boolean? = false
        var useHomeSnapshot: Boolean? = false
        var showSelectStartingTime: Boolean? = false
        var showSelectArrivalTime: Boolean? = false
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    // Unknown names are skipped together with their value, so extra server fields
                    // are ignored.
                    reader.e0()
                    reader.j0()
                }
                0 -> id = idAdapter.b(reader)
                1 -> issueType = stringAdapter.b(reader)
                2 -> inputPlaceholder = stringAdapter.b(reader)
                3 -> {
                    showRadio = booleanAdapter.b(reader)
                    if (showRadio == null) {
                        throw b_2.v("showRadio",
                                "showRadio", reader)
                    }
                    // Clears bit 3 (value 8), marking showRadio as supplied.
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    showInput = booleanAdapter.b(reader)
                    if (showInput == null) {
                        throw b_2.v("showInput",
                                "showInput", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    showSelectLocation = booleanAdapter.b(reader)
                    if (showSelectLocation == null) {
                        throw b_2.v("showSelectLocation", "showSelectLocation", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    showSnapshot = booleanAdapter.b(reader)
                    if (showSnapshot == null) {
                        throw b_2.v("showSnapshot",
                                "showSnapshot", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    useHomeSnapshot = booleanAdapter.b(reader)
                    if (useHomeSnapshot == null) {
                        throw b_2.v("useHomeSnapshot",
                                "useHomeSnapshot", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    showSelectStartingTime = booleanAdapter.b(reader)
                    if (showSelectStartingTime == null) {
                        throw b_2.v("showSelectStartingTime", "showSelectStartingTime", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    showSelectArrivalTime = booleanAdapter.b(reader)
                    if (showSelectArrivalTime == null) {
                        throw b_2.v("showSelectArrivalTime", "showSelectArrivalTime", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.d()
        // Every defaulted field was present, so the primary constructor can be used directly
        if (mask0 == -1017) {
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
        
        // Synthetic defaults constructor: the ten fields, then the Int mask and a marker
        // parameter, in that exact order.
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
                b_2.c).also {
            cachedConstructor = it
        }

        // Fields whose mask bit is still set are replaced by their declared defaults inside the
        // constructor.
        val result = constructorRef.newInstance(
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
        return result
    }

    override fun g(writer: p_2,  value_: FeedbackIssueTypeAllResponse?) {
        if (value_ == null) {
            // This adapter writes no JSON null itself; nullable values need a null-safe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Every field is written, including null id and strings and default flags, so output
        // always has all ten names.
        writer.k("id")
        idAdapter.g(writer,  value_.id)
        writer.k("issueType")
        stringAdapter.g(writer,  value_.issueType)
        writer.k("inputPlaceholder")
        stringAdapter.g(writer,  value_.inputPlaceholder)
        writer.k("showRadio")
        booleanAdapter.g(writer,  value_.showRadio)
        writer.k("showInput")
        booleanAdapter.g(writer,  value_.showInput)
        writer.k("showSelectLocation")
        booleanAdapter.g(writer,  value_.showSelectLocation)
        writer.k("showSnapshot")
        booleanAdapter.g(writer,  value_.showSnapshot)
        writer.k("useHomeSnapshot")
        booleanAdapter.g(writer,  value_.useHomeSnapshot)
        writer.k("showSelectStartingTime")
        booleanAdapter.g(writer,  value_.showSelectStartingTime)
        writer.k("showSelectArrivalTime")
        booleanAdapter.g(writer,  value_.showSelectArrivalTime)
        writer.f()
    }

    override fun toString(): String {
        val sb = StringBuilder(50).append("GeneratedJsonAdapter(").append("FeedbackIssueTypeAllResponse").append(')')
        
        return sb.toString()
    }

}
