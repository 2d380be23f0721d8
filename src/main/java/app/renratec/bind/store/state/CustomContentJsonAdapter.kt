/*
 * Reads and writes CustomContent as a JSON object with seven keys: five strings and two booleans.
 * fromJson walks the keys through a fixed options table, parses each value with one shared String
 * or Boolean adapter and clears one bit per key in a mask. It builds the object directly when all
 * seven keys are present. Otherwise it uses a reflectively looked-up constructor that applies the
 * declared defaults for the keys still marked in the mask, caching that constructor. toJson writes
 * every field in declaration order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CustomContentJsonAdapter(moshi: Moshi) : JsonAdapter<CustomContent>() {
    /**
     * The position of each name is the branch number in fromJson and also the mask bit it clears:
     * actionData bit 0 up to iconUseTextColor bit 6.
     */
    private val options = JsonReader.Options.of("actionData", "actionType", "actionParams", "content", "icon", "fillColor", "iconUseTextColor")
    /**
     * One String adapter serves all five string fields; the "actionData" argument is only the name
     * used when Moshi looks the adapter up.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "actionData")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "fillColor")

    @Volatile
    private var cachedConstructor: Constructor<CustomContent>? = null

    override fun toString() = "GeneratedJsonAdapter(CustomContent)"

    override fun fromJson(reader: JsonReader): CustomContent {
        reader.beginObject()
        // Strings start as null rather than "": a null left by a missing key is never used,
        // because its mask bit stays set and the defaults constructor replaces it.
        var actionData: String? = null
        var actionType: String? = null
        var actionParams: String? = null
        var content: String? = null
        var icon: String? = null
        // Booleans start as false, but this is still just a placeholder; the mask bit decides
        // whether the default is applied.
        var fillColor: Boolean? = false
        var iconUseTextColor: Boolean? = false
        // Each set bit marks a parameter that was not read and keeps its default value
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    actionData =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "actionData", "actionData", reader
                        )

                    // Clears bit 0 (value 1); each later branch clears the next bit, through
                    // 0xffffffbf for bit 6.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    actionType =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "actionType", "actionType", reader
                        )

                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    actionParams =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "actionParams", "actionParams", reader
                        )

                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    content =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "content", "content", reader
                        )

                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    icon =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon", "icon", reader
                        )

                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    fillColor =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fillColor", "fillColor", reader
                        )

                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    iconUseTextColor =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "iconUseTextColor", "iconUseTextColor", reader
                        )

                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means all seven low bits are cleared. For example, JSON holding only content
        // and icon leaves -1 with bits 3 and 4 cleared, which is 0xffffffe7, so it takes the
        // defaults path.
        if (mask == 0xffffff80.toInt()) {
            return CustomContent(
                actionData = actionData as String,
                actionType = actionType as String,
                actionParams = actionParams as String,
                content = content as String,
                icon = icon as String,
                fillColor = fillColor!!,
                iconUseTextColor = iconUseTextColor!!,
            )
        } else {
            // Some values are missing: use the synthetic constructor that fills in defaults
            val localConstructor: Constructor<CustomContent> = cachedConstructor ?: CustomContent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { cachedConstructor = it }
            // The boxed Booleans passed here are unboxed into the primitive parameters, and the
            // final null fills the marker slot.
            return localConstructor.newInstance(
                actionData,
                actionType,
                actionParams,
                content,
                icon,
                fillColor,
                iconUseTextColor,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, content: CustomContent?) {
        // Null values are rejected; callers wanting null support must wrap the adapter with
        // nullSafe().
        if (content == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // No field is omitted on write, so output always contains all seven keys, even ones that
        // equal their defaults.
        writer.beginObject()
        writer.name("actionData")
        stringAdapter.toJson(writer, content.actionData)
        writer.name("actionType")
        stringAdapter.toJson(writer, content.actionType)
        writer.name("actionParams")
        stringAdapter.toJson(writer, content.actionParams)
        writer.name("content")
        stringAdapter.toJson(writer, content.content)
        writer.name("icon")
        stringAdapter.toJson(writer, content.icon)
        writer.name("fillColor")
        booleanAdapter.toJson(writer, content.fillColor)
        writer.name("iconUseTextColor")
        booleanAdapter.toJson(writer, content.iconUseTextColor)
        writer.endObject()
    }
}
