/*
 * Converts EngineSiteRawBean to and from a JSON object keyed name, domain and enable, handing each
 * value to an adapter that Moshi supplies for String or Boolean. While reading, a bit mask records
 * which defaulted parameters appeared. When enable was present, the primary constructor is called
 * directly. Otherwise a reflective default-arguments constructor is looked up once, cached and
 * invoked, so Kotlin fills in true. Writing emits all three keys in a fixed order.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EngineSiteRawBeanJsonAdapter(moshi: Moshi) : JsonAdapter<EngineSiteRawBean>() {
    val options: JsonReader.Options = JsonReader.Options.of("name", "domain", "enable")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enable")

    @Volatile
    var constructorRef: Constructor<EngineSiteRawBean>? = null

    override fun fromJson(reader: JsonReader): EngineSiteRawBean {
        reader.beginObject()
        var name: String? = null
        var domain: String? = null
        var enable: Boolean? = null
        // Each set bit marks a parameter that still needs its default; bit 2 (value 4) belongs to
        // enable.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> name = stringAdapter.fromJson(reader)
                1 -> domain = stringAdapter.fromJson(reader)
                2 -> {
                    enable = booleanAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so "enable": null yields a null
                    // enable rather than true.
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 4 cleared is -5, meaning enable was read, so there is nothing to default.
        if (mask0 == -5) {
            return EngineSiteRawBean(
                name = name,
                domain = domain,
                enable = enable,
            )
        }
        //enable 未出现时借助默认参数构造器取默认值
        val localConstructor: Constructor<EngineSiteRawBean> = this.constructorRef
            ?: EngineSiteRawBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // With mask -1 the default-arguments constructor ignores the null passed for enable and
        // uses true; the trailing null fills the marker slot.
        return localConstructor.newInstance(name, domain, enable, mask0, null)
    }

    override fun toJson(writer: JsonWriter, bean: EngineSiteRawBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, bean.name)
        writer.name("domain")
        stringAdapter.toJson(writer, bean.domain)
        writer.name("enable")
        booleanAdapter.toJson(writer, bean.enable)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EngineSiteRawBean").append(')')
    }
}
