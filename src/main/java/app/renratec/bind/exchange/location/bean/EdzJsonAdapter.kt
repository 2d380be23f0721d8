/*
 * Converts Edz objects to and from JSON objects with a single "name" key, matching keys through a
 * fixed options table and skipping unknown ones. fromJson records which fields were present in a
 * bit mask. It uses the plain constructor when every field was read. Otherwise it uses a
 * reflective default-argument constructor, which is looked up once and cached.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EdzJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Edz>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<Edz>? = null

    override fun fromJson(reader: JsonReader): Edz {
        var name: String? = null

        // Every bit starts set, meaning "use Edz's default". Reading name clears bit 0, so a full
        // read leaves -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return Edz(
                name = name,
            )
        } else {
            // Kotlin's default-argument constructor takes the values, the mask and a marker. With
            // name absent, mask -1 makes it apply the default for name and ignore the null passed.
            val constructorRef = this.constructorRef ?: Edz::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            val result = constructorRef.newInstance(
                name,
                mask0,
                null,
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: Edz?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Edz)"
    }
}
