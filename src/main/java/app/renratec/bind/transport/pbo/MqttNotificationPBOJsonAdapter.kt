/*
 * Converts between JSON objects and MqttNotificationPBO with Moshi, one key per constructor
 * property. Reading walks the object once and uses each known key's position in the options table
 * to pick a String, Long or Boolean adapter. It keeps the values in locals and builds the data
 * class after the object closes. Writing emits all fifteen keys in a fixed order, passing each
 * value to the matching adapter. Every property is nullable, so an absent key and an explicit null
 * both end up as null.
 */
package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("Unused")
class MqttNotificationPBOJsonAdapter(moshi:Moshi):JsonAdapter<MqttNotificationPBO>(){
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatar")
    /**
     * The boxed class is requested because the properties are Long?, so a JSON null can come back
     * as null; the last argument only names a property for error messages.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "msgId")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "playVibrate")
    /**
     * Each name's index here is the when branch that handles it below; reordering or inserting a
     * name shifts every later index, and the branches must be changed to match.
     */
    private  val options = JsonReader.Options.of("msgId","timestamp","avatar","title","body","noticeType","mergeId","level","sound","playVibrate","playSound","actionType","actionData","actionParams","category")
    override fun fromJson(reader: JsonReader): MqttNotificationPBO {
        reader.beginObject()
        var msgId: Long? = null
        var timestamp: Long? = null
        var avatar: String? = null
        var title: String? = null
        var body: String? = null
        var noticeType: String? = null
        var mergeId: Long? = null
        var level: String? = null
        var sound: String? = null
        var playVibrate: Boolean? = null
        var playSound: Boolean? = null
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        var category: String? = null
        while(reader.hasNext()){
            // selectName matches the next key against options and returns its index, or -1 when
            // the key is not in the table.
            when(reader.selectName(options)){
                -1  ->{
                    // After a -1 the name has not been consumed, so it is skipped before its
                    // value; unknown keys are ignored rather than failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 ->{ msgId = longAdapter.fromJson(reader)}
                1 -> { timestamp = longAdapter.fromJson(reader)}
                2 -> { avatar = stringAdapter.fromJson(reader)}
                3 -> { title = stringAdapter.fromJson(reader)}
                4 -> { body = stringAdapter.fromJson(reader)}
                5 -> { noticeType = stringAdapter.fromJson(reader)}
                6 -> { mergeId = longAdapter.fromJson(reader)}
                7 -> { level = stringAdapter.fromJson(reader)}
                8 -> { sound = stringAdapter.fromJson(reader)}
                9 -> { playVibrate = booleanAdapter.fromJson(reader)}
                10 -> { playSound = booleanAdapter.fromJson(reader)}
                11 -> { actionType = stringAdapter.fromJson(reader)}
                12 -> { actionData = stringAdapter.fromJson(reader)}
                13 -> { actionParams = stringAdapter.fromJson(reader)}
                14 -> { category = stringAdapter.fromJson(reader)}
            }
        }
        reader.endObject()
        // Keys that never appeared keep their initial null, since the model declares no defaults
        // to fall back on.
        return MqttNotificationPBO(
            msgId = msgId,
            timestamp = timestamp,
            avatar = avatar,
            title = title,
            body = body,
            noticeType = noticeType,
            mergeId = mergeId,
            level = level,
            sound = sound,
            playVibrate = playVibrate,
            playSound = playSound,
            actionType = actionType,
            actionData = actionData,
            actionParams = actionParams,
            category = category

        )
    }

    override fun toJson(writer: JsonWriter, value_: MqttNotificationPBO?) {
        if(value_ == null){
            // Callers that may pass null need the nullSafe() wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order matches the options table; null properties are passed on too, and whether they
        // appear as JSON nulls depends on the writer's serializeNulls setting.
        writer.run {
            beginObject()
            name("msgId")
            longAdapter.toJson(writer,value_.msgId)
            name("timestamp")
            longAdapter.toJson(writer,value_.timestamp)
            name("avatar")
            stringAdapter.toJson(writer, value_.avatar)
            name("title")
            stringAdapter.toJson(writer,value_.title)
            name("body")
            stringAdapter.toJson(writer,value_.body)
            name("noticeType")
            stringAdapter.toJson(writer,value_.noticeType)
            name("mergeId")
            longAdapter.toJson(writer,value_.mergeId)
            name("level")
            stringAdapter.toJson(writer,value_.level)
            name("sound")
            stringAdapter.toJson(writer,value_.sound)
            name("playVibrate")
            booleanAdapter.toJson(writer,value_.playVibrate)
            name("playSound")
            booleanAdapter.toJson(writer,value_.playSound)
            name("actionType")
            stringAdapter.toJson(writer,value_.actionType)
            name("actionData")
            stringAdapter.toJson(writer,value_.actionData)
            name("actionParams")
            stringAdapter.toJson(writer,value_.actionParams)
            name("category")
            stringAdapter.toJson( writer,value_.category)
            endObject()

        }
    }

    override fun toString(): String {
        // Capacity 41 is the exact result length: 21 for the prefix, 19 for the class name and 1
        // for the closing parenthesis.
        return buildString(41) { append("GeneratedJsonAdapter(").append("MqttNotificationPBO").append(')') }
    }

}
