/*
 * Converts HomeTitleJumpBean to and from a JSON object with eight keys, using shared adapters for
 * the string, int, ShareBean and boolean fields. The JSON key wxData maps to the wxShareBean
 * property in both directions. fromJson clears one mask bit for each key it reads. If every key is
 * present, it calls the constructor directly. Otherwise it passes the mask to a cached reflective
 * defaults constructor, so that absent keys take the bean's own defaults.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.intent.ShareBean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class HomeTitleJumpBeanJsonAdapter(moshi: Moshi) : JsonAdapter<HomeTitleJumpBean>() {
    /**
     * The position of each name is both the case number in fromJson and the mask bit it clears.
     * For example, "wxData" is case 6 and clears bit 64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionData",
        "actionType", "actionParams", "title", "type", "desc",
        "wxData", "showWxBtn")
    /**
     * All five string properties share this adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "actionData")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "type")

    private val shareBeanAdapter: JsonAdapter<ShareBean?> = moshi.adapter(ShareBean::class.java,
        emptySet(), "wxShareBean")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "showWxBtn")

    @Volatile
    private var cachedConstructor: Constructor<HomeTitleJumpBean>? = null

    override fun fromJson(reader: JsonReader): HomeTitleJumpBean {
        reader.beginObject()
        // The initial values for type (0) and showWxBtn (false) are only placeholders. When those
        // keys are absent, the reflective constructor replaces them with the bean's defaults, -1
        // and false.
        var actionData: String? = null; var actionTypeStr: String? = null; var actionParams: String? = null; var title: String? = null; var type: Int? = 0; var desc: String? = null;
        var shareBean: ShareBean? = null; var showWxBtn: Boolean? = false
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> { actionData = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionData", "actionData", reader); mask = mask and 1.inv() }

                1 -> { actionTypeStr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType", "actionType", reader); mask = mask and 2.inv() }

                2 -> { actionParams = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionParams", "actionParams", reader); mask = mask and 4.inv() }

                3 -> { title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader); mask = mask and 8.inv() }

                4 -> { type = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader); mask = mask and 16.inv() }

                5 -> { desc = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader); mask = mask and 32.inv() }

                // This is the only field with no null check, so an explicit JSON null is accepted
                // here. It clears bit 64 and stores null, which gives the same result as the
                // default.
                6 -> { shareBean = this.shareBeanAdapter.fromJson(reader); mask = mask and 64.inv() }

                7 -> { showWxBtn = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showWxBtn", "showWxBtn", reader); mask = mask and 128.inv() }

            }
        }
        reader.endObject()

        // 4294967040L.toInt() is 0xFFFFFF00, meaning that bits 0 to 7 are all cleared. For
        // example, {"title":"A"} leaves the mask at 0xFFFFFFF7, which takes the else branch and
        // yields title "A", empty strings for the other text fields, type -1, no share bean and
        // showWxBtn false.
        return if (mask == 4294967040L.toInt()) {
            HomeTitleJumpBean(actionData!!, actionTypeStr!!, actionParams!!, title!!, type!!, desc!!, shareBean, showWxBtn!!)
        } else {
            // After the eight property types come an int mask and the marker, matching Kotlin's
            // synthetic defaults constructor. The lookup happens once and is then reused from
            // cachedConstructor.
            val constructor = this.cachedConstructor ?: HomeTitleJumpBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
                ShareBean::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.cachedConstructor = it
            }
            constructor.newInstance(actionData, actionTypeStr, actionParams,
                title, type, desc, shareBean, showWxBtn, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, bean: HomeTitleJumpBean?) {
        // Null is rejected rather than written, so writing nullable values requires nullSafe().
        if (bean == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("actionData"); this.stringAdapter.toJson(writer, bean.actionData)
        writer.name("actionType"); this.stringAdapter.toJson(writer, bean.actionType)
        writer.name("actionParams"); this.stringAdapter.toJson(writer, bean.actionParams)
        writer.name("title"); this.stringAdapter.toJson(writer, bean.title)
        writer.name("type"); this.intAdapter.toJson(writer, bean.type)
        writer.name("desc"); this.stringAdapter.toJson(writer, bean.desc)
        // The key is wxData rather than the property name, which keeps the output readable by
        // fromJson above.
        writer.name("wxData"); this.shareBeanAdapter.toJson(writer, bean.wxShareBean)
        writer.name("showWxBtn"); this.booleanAdapter.toJson(writer, bean.showWxBtn)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter"); append('('); append("HomeTitleJumpBean"); append(')')
    }
}
