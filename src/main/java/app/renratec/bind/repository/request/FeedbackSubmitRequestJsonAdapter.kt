/*
 * Converts FeedbackSubmitRequest to and from a JSON object with fifteen optional keys. fromJson
 * makes one pass over the object. It decodes each known key with one of four delegate adapters and
 * clears that key's bit in a mask. The final mask then picks either the public constructor or a
 * defaults constructor, which is found by reflection and cached in constructorRef. toJson writes
 * every key in options order through the same delegates.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackSubmitRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackSubmitRequest>() {
    /**
     * selectName returns a key's index in this list, so the when branches and each key's mask bit
     * (index n clears bit n) must be changed together with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("issueTypeId", "description", "screenList", "who", "choiceLatitude", "choiceLongitude", "choiceName", "choiceAddress", "positionInfo", "latitude", "longitude", "otherLatitude", "otherLongitude", "startingTime", "arrivalTime")

    /**
     * This uses the boxed Integer type, so a JSON null decodes to null rather than failing as it
     * would for a primitive int.
     */
    private val issueTypeIdAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "issueTypeId")

    /**
     * This adapter is shared by all eleven String properties; "description" is passed only as the
     * field name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "description")

    /**
     * MutableList and List map to the same Java interface, so this matches the List parameter in
     * the constructor lookup.
     */
    private val screenListAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "screenList")

    /**
     * This adapter is shared by startingTime and arrivalTime.
     */
    private val startingTimeAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "startingTime")

    @Volatile
    private var constructorRef: Constructor<FeedbackSubmitRequest>? = null

    override fun fromJson(reader: JsonReader): FeedbackSubmitRequest {
        // The mask starts with all bits set. Bits 0 to 14 stand for the keys in options order, and
        // a bit still set after the loop marks a key that was absent.
        var mask0 = -1
        var issueTypeId: Int? = null
        var description: String? = null
        var screenList: List<String>? = null
        var who: String? = null
        var choiceLatitude: String? = null
        var choiceLongitude: String? = null
        var choiceName: String? = null
        var choiceAddress: String? = null
        var positionInfo: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var otherLatitude: String? = null
        var otherLongitude: String? = null
        var startingTime: Long? = null
        var arrivalTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is decoded again and its last value wins; its bit is already clear,
            // so the mask does not change.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    issueTypeId = issueTypeIdAdapter.fromJson(reader)
                    // Each constant is the inverse of 1 shl index: 0xfffffffe clears bit 0 here,
                    // up to 0xffffbfff, which clears bit 14. A JSON null still clears the bit, so
                    // that key gets null, not the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    screenList = screenListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    who = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    choiceLatitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    choiceLongitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    choiceName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    choiceAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    positionInfo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    latitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    longitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    otherLatitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    otherLongitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    startingTime = startingTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    arrivalTime = startingTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffff8000 is -1 with bits 0 to 14 cleared, which is reached only when all fifteen keys
        // appeared. An input with just issueTypeId and description leaves 0xfffffffc instead and
        // takes the reflective branch.
        if (mask0 == 0xffff8000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return FeedbackSubmitRequest(
                issueTypeId,
                description,
                screenList,
                who,
                choiceLatitude,
                choiceLongitude,
                choiceName,
                choiceAddress,
                positionInfo,
                latitude,
                longitude,
                otherLatitude,
                otherLongitude,
                startingTime,
                arrivalTime
                )
        } else {
            // Reflectively invoke the synthetic defaults constructor 
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<FeedbackSubmitRequest> = this.constructorRef ?:
                FeedbackSubmitRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, List::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes in the extra int slot and null goes in the marker slot. By Kotlin's
            // default-argument convention, each set bit asks for that parameter's default in place
            // of the null passed. With 0xfffffffc, screenList through arrivalTime take defaults.
            // The lookup's type list must match the constructor exactly, or getDeclaredConstructor
            // throws.
            return localConstructor.newInstance(issueTypeId, description, screenList, who, choiceLatitude,
                choiceLongitude, choiceName, choiceAddress, positionInfo, latitude, longitude,
                otherLatitude, otherLongitude, startingTime, arrivalTime, mask0, null)
        }
    }

    /**
     * Every key is written even when its value is null; whether such a pair appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FeedbackSubmitRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("issueTypeId")
        issueTypeIdAdapter.toJson(writer, value_.issueTypeId)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("screenList")
        screenListAdapter.toJson(writer, value_.screenList)
        writer.name("who")
        stringAdapter.toJson(writer, value_.who)
        writer.name("choiceLatitude")
        stringAdapter.toJson(writer, value_.choiceLatitude)
        writer.name("choiceLongitude")
        stringAdapter.toJson(writer, value_.choiceLongitude)
        writer.name("choiceName")
        stringAdapter.toJson(writer, value_.choiceName)
        writer.name("choiceAddress")
        stringAdapter.toJson(writer, value_.choiceAddress)
        writer.name("positionInfo")
        stringAdapter.toJson(writer, value_.positionInfo)
        writer.name("latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.name("otherLatitude")
        stringAdapter.toJson(writer, value_.otherLatitude)
        writer.name("otherLongitude")
        stringAdapter.toJson(writer, value_.otherLongitude)
        writer.name("startingTime")
        startingTimeAdapter.toJson(writer, value_.startingTime)
        writer.name("arrivalTime")
        startingTimeAdapter.toJson(writer, value_.arrivalTime)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 characters for the prefix, 21 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FeedbackSubmitRequest").append(')')
    }
}
