/*
 * Converts ActionOpenUrlOBO to and from a JSON object keyed by its six property names. fromJson
 * matches each key against options, reads the value through the shared string or boolean adapter,
 * and clears one mask bit per key seen. The mask then picks the plain constructor or the Kotlin
 * defaults constructor, which is looked up once and kept in constructorRef. toJson writes all six
 * names in declaration order and throws on a null object.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActionOpenUrlOBOJsonAdapter(moshi: Moshi) : JsonAdapter<ActionOpenUrlOBO>() {
    /**
     * Key order here fixes the indexes selectName returns, title as 0 through wxBtnText as 5,
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "smallImg",
            "url", "showWxBtn", "wxBtnText")

    /**
     * One string adapter serves all five String properties, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * javaObjectType selects the boxed Boolean adapter, so the nullable showWxBtn can take a JSON
     * null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showWxBtn")

    @Volatile
    private var constructorRef: Constructor<ActionOpenUrlOBO>? = null

    override fun fromJson(reader: JsonReader): ActionOpenUrlOBO {
        var title: String? = null
        var content: String? = null
        var smallImg: String? = null
        var url: String? = null
        var showWxBtn: Boolean? = null
        var wxBtnText: String? = null
        // A bit still set in mask means that property was absent and takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // A key present with JSON null still clears its bit; a repeated key overwrites
                    // the earlier value.
                    mask = mask and 1.inv()
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    smallImg = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    showWxBtn = booleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    wxBtnText = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 5 cleared is -64, meaning all six keys arrived. Example: only url
        // present gives -1 and not 8, which is -9, so the other branch runs.
        if (mask == -64) {
            return ActionOpenUrlOBO(
                    title = title,
                    content = content,
                    smallImg = smallImg,
                    url = url,
                    showWxBtn = showWxBtn,
                    wxBtnText = wxBtnText
            )
        } else {
            // Parameter types follow the Kotlin defaults constructor: six properties, the mask as
            // a primitive int, then the marker type.
            val localConstructor: Constructor<ActionOpenUrlOBO> = this.constructorRef ?:
                    ActionOpenUrlOBO::class.java.getDeclaredConstructor(
                                    String::class.java,
                                    String::class.java,
                                    String::class.java,
                                    String::class.java,
                                    Boolean::class.javaObjectType,
                                    String::class.java,
                                    Integer.TYPE,
                                    Util.DEFAULT_CONSTRUCTOR_MARKER
                            ).let {
                                        this.constructorRef = it
                                        it
                            }
            // Properties whose bits are still set get their declared defaults, null here; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                    title,
                    content,
                    smallImg,
                    url,
                    showWxBtn,
                    wxBtnText,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, obo: ActionOpenUrlOBO?) {
        if (obo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every name is written even when its value is null; the writer's serializeNulls
            // setting decides whether such pairs appear.
            writer.beginObject()
            writer.name("title")
            stringAdapter.toJson(writer, obo.title)
            writer.name("content")
            stringAdapter.toJson(writer, obo.content)
            writer.name("smallImg")
            stringAdapter.toJson(writer, obo.smallImg)
            writer.name("url")
            stringAdapter.toJson(writer, obo.url)
            writer.name("showWxBtn")
            booleanAdapter.toJson(writer, obo.showWxBtn)
            writer.name("wxBtnText")
            stringAdapter.toJson(writer, obo.wxBtnText)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // 38 is the exact length: 21 for the prefix, 16 for the class name, 1 for the parenthesis.
        val builder = StringBuilder(38)
        return builder.append("GeneratedJsonAdapter(").append("ActionOpenUrlOBO").append(')').
                toString()
    }
}
