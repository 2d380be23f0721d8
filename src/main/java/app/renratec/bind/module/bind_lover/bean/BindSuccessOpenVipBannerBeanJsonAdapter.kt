/*
 * Reads and writes BindSuccessOpenVipBannerBean as a JSON object whose title, subtitle and
 * banner_image are all required strings. fromJson scans keys in any order and rejects an explicit
 * null at once. Only after endObject does it check that each key was seen. toJson writes the three
 * keys back in a fixed order under the same names.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see BindSuccessOpenVipBannerBean
 */
class BindSuccessOpenVipBannerBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindSuccessOpenVipBannerBean>() {
    private val options = JsonReader.Options.of("title", "subtitle", "banner_image")
    /**
     * One String adapter is shared by all three fields.
     */
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): BindSuccessOpenVipBannerBean {
        var title: String? = null
        var subtitle: String? = null
        var bannerImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value fails here and names the field; for example
                // {"title":null} throws before the rest of the object is read.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
                2 -> bannerImage =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banner_image", "banner_image", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run after the loop because keys can arrive in any order. For
        // example, {"title":"a","subtitle":"b"} reaches this point and fails on banner_image.
        return BindSuccessOpenVipBannerBean(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            banner_image = bannerImage ?: throw Util.missingProperty("banner_image", "banner_image", reader),
        )
    }

    /**
     * A null bean is refused rather than written as JSON null; wrapping this adapter with
     * nullSafe() allows it.
     */
    override fun toJson(writer: JsonWriter, value_: BindSuccessOpenVipBannerBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("banner_image")
        stringAdapter.toJson(writer, value_.banner_image)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(")
            append("BindSuccessOpenVipBannerBean")
            append(')')
        }
}
