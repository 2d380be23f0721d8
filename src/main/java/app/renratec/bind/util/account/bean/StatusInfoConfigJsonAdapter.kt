/*
 * Converts StatusInfoConfig objects to and from JSON objects through Moshi, with one key for each
 * constructor parameter. Reading matches each key against a fixed name table and decodes its value
 * with a delegate adapter for its type. It also records in a bit mask which keys were seen, and
 * that mask then picks either a direct call to the primary constructor or a reflective call that
 * fills absent parameters with their declared defaults. Writing emits all twenty keys in the same
 * fixed order. The reflective constructor is looked up when first needed and kept in a field that
 * every later read uses.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.intent.ShareBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class StatusInfoConfigJsonAdapter(moshi: Moshi) : JsonAdapter<StatusInfoConfig>() {
    /**
     * Positions in this table are the indexes that selectName returns in fromJson, so the order
     * given in init must match the when branches there. Inserting or reordering a key would shift
     * every later field onto the wrong branch.
     */
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val intAdapter: JsonAdapter<Int>
    private val booleanAdapter: JsonAdapter<Boolean>
    /**
     * Only the ShareBean and targetId delegates are read without a null check, so those two keys
     * may carry JSON null while every other key rejects it.
     */
    private val shareBeanAdapter: JsonAdapter<ShareBean?>
    private val targetIdAdapter: JsonAdapter<String?>

    /**
     * Cached reflective constructor, stored once it is found and reused by every later partial
     * read. Volatile makes a lookup done on one thread visible to others, while two racing first
     * reads may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<StatusInfoConfig>? = null

    init {
        // The key "wxData" sits at index 17 and feeds the wxShareBean property, so this is the one
        // field whose JSON name differs from its Kotlin name.
        this.options = JsonReader.Options.of("title", "contentType", "content", "hasButton", "buttonText", "buttonColor", "buttonTextColor", "defaultShowBig", "bigIcon", "smallIcon", "smallIconType", "allowSwitch", "actionType", "actionData", "version", "contentWidth", "contentHeight", "wxData", "showWxBtn", "targetId")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "title")
        this.intAdapter = moshi.adapter(Int::class.java, emptySet(), "contentType")
        this.booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "hasButton")
        this.shareBeanAdapter = moshi.adapter(ShareBean::class.java, emptySet(), "wxShareBean")
        this.targetIdAdapter = moshi.adapter(String::class.java, emptySet(), "targetId")
    }

    override fun toString(): String {
        // Capacity 38 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 16 for "StatusInfoConfig" and 1 for the closing parenthesis.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(")
        sb.append("StatusInfoConfig")
        sb.append(')')
        return sb.toString()
    }

    /**
     * Every local starts as a placeholder (null, 0 or false). A placeholder only reaches the
     * object on the defaults path, where its set mask bit makes the constructor ignore it and
     * evaluate the parameter's default instead.
     */
    override fun fromJson(reader: JsonReader): StatusInfoConfig {
        var title: String? = null
        var contentType: Int? = 0
        var content: String? = null
        var hasButton: Boolean? = false
        var buttonText: String? = null
        var buttonColor: String? = null
        var buttonTextColor: String? = null
        var defaultShowBig: Boolean? = false
        var bigIcon: String? = null
        var smallIcon: String? = null
        var smallIconType: String? = null
        var allowSwitch: Boolean? = false
        var actionType: String? = null
        var actionData: String? = null
        var version: String? = null
        var contentWidth: Int? = 0
        var contentHeight: Int? = 0
        var wxShareBean: ShareBean? = null
        var showWxBtn: Boolean? = false
        var targetId: String? = null
        // Each read field clears its bit; a set bit means the constructor default is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A key that appears twice is decoded twice and the
            // later value wins, since its bit is already clear.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are skipped together with their whole value, nested objects
                    // included, so extra keys in the payload do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field fails the whole read through
                    // Util.unexpectedNull, which names the property and key, instead of falling
                    // back to the default.
                    title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    // Bit n of the mask belongs to option index n, and clearing it marks that
                    // parameter as supplied. For example, a payload holding only title and content
                    // clears bits 0 and 2.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    contentType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "contentType", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    content = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    hasButton = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasButton", "hasButton", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    buttonText = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText", "buttonText", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    buttonColor = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonColor", "buttonColor", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    buttonTextColor = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonTextColor", "buttonTextColor", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    defaultShowBig = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultShowBig", "defaultShowBig", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    bigIcon = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bigIcon", "bigIcon", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    smallIcon = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallIcon", "smallIcon", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    smallIconType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallIconType", "smallIconType", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    allowSwitch = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowSwitch", "allowSwitch", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    actionType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType", "actionType", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    actionData = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionData", "actionData", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    version = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    contentWidth = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentWidth", "contentWidth", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    contentHeight = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentHeight", "contentHeight", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    // With no null check, a JSON null for wxData is stored and its bit is still
                    // cleared, so the object receives null rather than the constructor default.
                    wxShareBean = this.shareBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    showWxBtn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showWxBtn", "showWxBtn", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    // As with wxData, a JSON null here clears bit 19 and passes null to the
                    // constructor instead of the default.
                    targetId = this.targetIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
            }
        }
        reader.endObject()
        // Once all twenty low bits are cleared, only the twelve high bits of the starting -1
        // remain, which is 0xfff00000. A payload missing only version leaves bit 14 set, giving
        // 0xfff04000, and takes the reflective path instead. The casts below cannot fail, because
        // every non-null branch already rejected null.
        if (mask0 == 0xfff00000.toInt()) {
            // Every field was present, so the primary constructor can be called directly
            return StatusInfoConfig(
                title as String,
                contentType as Int,
                content as String,
                hasButton as Boolean,
                buttonText as String,
                buttonColor as String,
                buttonTextColor as String,
                defaultShowBig as Boolean,
                bigIcon as String,
                smallIcon as String,
                smallIconType as String,
                allowSwitch as Boolean,
                actionType as String,
                actionData as String,
                version as String,
                contentWidth as Int,
                contentHeight as Int,
                wxShareBean,
                showWxBtn as Boolean,
                targetId
            )
        }
        // Otherwise go through the synthetic defaults constructor
        val constructor: Constructor<StatusInfoConfig> = this.constructorRef
            ?: StatusInfoConfig::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ShareBean::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The lookup's parameter list is the twenty field types, with primitives for Int and
        // Boolean, followed by an Int for the mask and the marker class. The arguments here follow
        // that same order and end with the mask and a null marker. A mismatch in count or types
        // would only show up at runtime as a reflection exception.
        return constructor.newInstance(title, contentType, content, hasButton, buttonText, buttonColor, buttonTextColor, defaultShowBig, bigIcon, smallIcon, smallIconType, allowSwitch, actionType, actionData, version, contentWidth, contentHeight, wxShareBean, showWxBtn, targetId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: StatusInfoConfig?) {
        // Null is rejected before anything is written, so no partial object reaches the writer.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All twenty keys are written in name-table order, so output read back by fromJson clears
        // every mask bit and takes the direct constructor path.
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("contentType")
        this.intAdapter.toJson(writer, value_.contentType)
        writer.name("content")
        this.stringAdapter.toJson(writer, value_.content)
        writer.name("hasButton")
        this.booleanAdapter.toJson(writer, value_.hasButton)
        writer.name("buttonText")
        this.stringAdapter.toJson(writer, value_.buttonText)
        writer.name("buttonColor")
        this.stringAdapter.toJson(writer, value_.buttonColor)
        writer.name("buttonTextColor")
        this.stringAdapter.toJson(writer, value_.buttonTextColor)
        writer.name("defaultShowBig")
        this.booleanAdapter.toJson(writer, value_.defaultShowBig)
        writer.name("bigIcon")
        this.stringAdapter.toJson(writer, value_.bigIcon)
        writer.name("smallIcon")
        this.stringAdapter.toJson(writer, value_.smallIcon)
        writer.name("smallIconType")
        this.stringAdapter.toJson(writer, value_.smallIconType)
        writer.name("allowSwitch")
        this.booleanAdapter.toJson(writer, value_.allowSwitch)
        writer.name("actionType")
        this.stringAdapter.toJson(writer, value_.actionType)
        writer.name("actionData")
        this.stringAdapter.toJson(writer, value_.actionData)
        writer.name("version")
        this.stringAdapter.toJson(writer, value_.version)
        writer.name("contentWidth")
        this.intAdapter.toJson(writer, value_.contentWidth)
        writer.name("contentHeight")
        this.intAdapter.toJson(writer, value_.contentHeight)
        // Written under "wxData", the same key that fromJson reads into wxShareBean.
        writer.name("wxData")
        this.shareBeanAdapter.toJson(writer, value_.wxShareBean)
        writer.name("showWxBtn")
        this.booleanAdapter.toJson(writer, value_.showWxBtn)
        writer.name("targetId")
        this.targetIdAdapter.toJson(writer, value_.targetId)
        writer.endObject()
    }
}
