/*
 * Converts HomeBadgeNodeIBO objects to and from JSON objects with Moshi. Each property is handled
 * by an adapter obtained once from the Moshi instance, and a list adapter reads the nested
 * "children" nodes, so the tree is read recursively. fromJson records in a bitmask which of the
 * eight known names were seen. It then calls either the primary constructor or, when any name was
 * absent, a defaults constructor found by reflection that receives the mask. toJson writes all
 * eight names in a fixed order. The only mutable state is the cached constructor, which is filled
 * on the first read that lacks a property.
 */
package app.renratec.bind.business.ibo

import app.ibo.HomeBadgeNodeType
import app.renratec.bind.repository.response.ActionResp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class HomeBadgeNodeIBOJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBadgeNodeIBO>() {
    /**
     * The order of these names fixes the indices that selectName returns and that the when
     * branches match, from "nodeId" at 0 to "children" at 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "title", "type", "count", "tip", "action", "reportRoute", "children")
    /**
     * This adapter is shared by nodeId, title and reportRoute, which are all non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "nodeId")
    private val typeAdapter: JsonAdapter<HomeBadgeNodeType> = moshi.adapter<HomeBadgeNodeType>(HomeBadgeNodeType::class.java, emptySet(), "type")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "count")
    private val tipAdapter: JsonAdapter<HomeBadgeTipIBO?> = moshi.adapter<HomeBadgeTipIBO?>(HomeBadgeTipIBO::class.java, emptySet(), "tip")
    private val actionAdapter: JsonAdapter<ActionResp?> = moshi.adapter<ActionResp?>(ActionResp::class.java, emptySet(), "action")
    /**
     * Each element is read with the adapter Moshi resolves for HomeBadgeNodeIBO, so children can
     * themselves hold children to any depth present in the input.
     */
    private val childrenAdapter: JsonAdapter<List<HomeBadgeNodeIBO>> = moshi.adapter<List<HomeBadgeNodeIBO>>(Types.newParameterizedType(List::class.java, HomeBadgeNodeIBO::class.java), emptySet(), "children")

    @Volatile
    private var constructorRef: Constructor<HomeBadgeNodeIBO>? = null

    /**
     * Produces "GeneratedJsonAdapter(HomeBadgeNodeIBO)", and the capacity 21 + 16 + 1 = 38 equals
     * that length.
     */
    override fun toString(): String = "GeneratedJsonAdapter(".length.let { capacity -> StringBuilder(capacity + "HomeBadgeNodeIBO".length + 1).append("GeneratedJsonAdapter(").append("HomeBadgeNodeIBO").append(')').toString() }

    override fun fromJson(reader: JsonReader): HomeBadgeNodeIBO {
        // Starts with every bit set. Each property read clears its own bit, from 1 for nodeId up
        // to 128 for children, so a bit that is still set marks a name absent from the JSON.
        var mask0 = -1
        var nodeId: String? = null
        var title: String? = null
        var type: HomeBadgeNodeType? = null
        var count = 0
        var tip: HomeBadgeTipIBO? = null
        var action: ActionResp? = null
        var reportRoute: String? = null
        var children: List<HomeBadgeNodeIBO>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // A name not in options is skipped along with its value, so extra fields do
                    // not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _fromJsonValue = this.stringAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        // An explicit JSON null for a non-null property fails here, while a
                        // missing name is only noted in the mask. A repeated name overwrites the
                        // earlier value.
                        throw Util.unexpectedNull("nodeId", "nodeId", reader)
                    }
                    nodeId = _fromJsonValue
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    val _fromJsonValue = this.stringAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    title = _fromJsonValue
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    val _fromJsonValue = this.typeAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    type = _fromJsonValue
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    val _fromJsonValue = this.intAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                    // count stays 0 unless it is read, and that 0 is what the defaults constructor
                    // receives when bit 8 is still set.
                    count = _fromJsonValue as Int
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // tip and action accept JSON null without error yet still clear their bits, so
                    // an explicit null counts as present.
                    tip = this.tipAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    action = this.actionAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    val _fromJsonValue = this.stringAdapter.fromJson(reader)
                    if (_fromJsonValue == null) {
                        throw Util.unexpectedNull("reportRoute", "reportRoute", reader)
                    }
                    reportRoute = _fromJsonValue
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    val tmpChildren = this.childrenAdapter.fromJson(reader)
                    if (tmpChildren == null) {
                        throw Util.unexpectedNull("children", "children", reader)
                    }
                    children = tmpChildren
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // All eight properties were read, so the primary constructor can be used
        if (mask0 == -256) {
            // The casts hold because every branch that cleared a bit also stored a non-null value
            // for it.
            return HomeBadgeNodeIBO(nodeId as String, title as String, type as HomeBadgeNodeType, count, tip, action, reportRoute as String, children as List<HomeBadgeNodeIBO>)
        } else {
            // The extra Int and marker parameters match the defaults constructor that Kotlin
            // generates. For example, JSON lacking only "tip" leaves bit 16 set, giving mask0 =
            // -240 instead of -256, so this path runs.
            val localConstructor = this.constructorRef ?: HomeBadgeNodeIBO::class.java.getDeclaredConstructor(String::class.java, String::class.java, HomeBadgeNodeType::class.java, Int::class.javaPrimitiveType, HomeBadgeTipIBO::class.java, ActionResp::class.java, String::class.java, MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Bits still set in mask0 tell the constructor which parameters to take from their
            // declared defaults instead of the nulls or 0 passed here.
            return localConstructor.newInstance(nodeId, title, type, count, tip, action, reportRoute, children, mask0, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: HomeBadgeNodeIBO?) {
        if (value == null) {
            // Null is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nodeId")
        this.stringAdapter.toJson(writer, value.nodeId)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.name("count")
        this.intAdapter.toJson(writer, value.count)
        writer.name("tip")
        // A null tip or action goes through the nullable adapter. Whether the name then appears
        // with a null value depends on the writer's serializeNulls setting.
        this.tipAdapter.toJson(writer, value.tip)
        writer.name("action")
        this.actionAdapter.toJson(writer, value.action)
        writer.name("reportRoute")
        this.stringAdapter.toJson(writer, value.reportRoute)
        writer.name("children")
        this.childrenAdapter.toJson(writer, value.children)
        writer.endObject()
    }
}
