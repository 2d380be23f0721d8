/*
 * Reads and writes AlertTipsAddressJumpOBO as a JSON object whose keys are the five property
 * names, all string-valued. fromJson walks the object once, filling a local per property and
 * clearing one mask bit for each key it meets. After endObject the mask decides whether the plain
 * constructor can be used or the Kotlin defaults constructor must fill the gaps; that constructor
 * is found by reflection on first need and kept in constructorRef. toJson writes the five names in
 * declaration order and refuses a null object.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlertTipsAddressJumpOBOJsonAdapter(moshi: Moshi) : JsonAdapter<AlertTipsAddressJumpOBO>() {
           /**
            * The order of these names sets the selectName indexes: type 0, actionData 1,
            * actionType 2, actionParams 3, desc 4; each when branch relies on it.
            */
           private val options: JsonReader.Options = JsonReader.Options.of("type", "actionData",
                               "actionType",
                               "actionParams",
                               "desc")

           /**
            * All five properties are strings, so this one adapter does every read and write.
            */
           private val stringAdapter: JsonAdapter<String?> =
                               moshi.adapter(String::class.java, emptySet(), "type")

           /**
            * Volatile so a constructor stored by one thread is seen by others; a race between two
            * first lookups only repeats the reflection.
            */
           @Volatile
           private var constructorRef: Constructor<AlertTipsAddressJumpOBO>? = null

           override fun fromJson(reader: JsonReader): AlertTipsAddressJumpOBO {
                               // Locals start null so a key that never appears leaves null in
                               // place, though the mask, not this value, decides whether a default
                               // applies.
                               var type: String? = null
                               var actionData: String? = null
                               var actionType: String? = null
                               var actionParams: String? = null
                               var desc: String? = null
                               // A bit still set in mask means that property was absent and takes its default.
                               var mask: Int = -1
                               // beginObject throws if the next token is not an object, so a JSON
                               // array or scalar fails here.
                               reader.beginObject()
                               while (reader.hasNext()) {
                                                   when (reader.selectName(options)) {
                                                                       -1 -> {
                                                                                           reader.skipName()
                                                                                           reader.skipValue()
                                                                        }
                                                                       0 -> {
                                                                                           type = stringAdapter.fromJson(reader)
                                                                                           // 1.inv() has every bit but bit 0, so the and clears
                                                                                           // only the bit for type; a repeated type key keeps
                                                                                           // the later value and clears the same bit again.
                                                                                           mask = mask and 1.inv()
                                                                        }
                                                                       1 -> {
                                                                                           actionData = stringAdapter.fromJson(reader)
                                                                                           mask = mask and 2.inv()
                                                                        }
                                                                       2 -> {
                                                                                           actionType = stringAdapter.fromJson(reader)
                                                                                           mask = mask and 4.inv()
                                                                        }
                                                                       3 -> {
                                                                                           actionParams = stringAdapter.fromJson(reader)
                                                                                           mask = mask and 8.inv()
                                                                        }
                                                                       4 -> {
                                                                                           desc = stringAdapter.fromJson(reader)
                                                                                           mask = mask and 0x10.inv()
                                                                        }
                                                    }
                               }
                               // endObject consumes the closing brace, leaving the reader after
                               // this object for any caller that reads on.
                               reader.endObject()
                               // Five bits cleared from -1 leaves -32. Example: JSON with only
                               // type and desc clears bits 0 and 4, giving -18, so the defaults
                               // constructor runs; with all five keys, even if some are null, the
                               // direct call is made.
                               if (mask == -32) {
                                                   return AlertTipsAddressJumpOBO(
                                                                       type = type,
                                                                       actionData = actionData,
                                                                       actionType = actionType,
                                                                       actionParams = actionParams,
                                                                       desc = desc
                                                    )
                               } else {
                                                   // The lookup names each parameter type: five
                                                   // Strings, the primitive int mask, and the marker
                                                   // class Kotlin adds to a defaults constructor.
                                                   val localConstructor: Constructor<AlertTipsAddressJumpOBO> = this.constructorRef ?:
                                    AlertTipsAddressJumpOBO::class.java.getDeclaredConstructor(
                                                       String::class.java,
                                                       String::class.java,
                                                       String::class.java,
                                                       String::class.java,
                                                       String::class.java,
                                                       Integer.TYPE,
                                                       Util.DEFAULT_CONSTRUCTOR_MARKER
                                    ).let {
                                                     // Storing it here lets later calls skip
                                                     // getDeclaredConstructor.
                                                     this.constructorRef = it
                                                     it
                                     }
                                                   // The constructor reads the set bits to use each
                                                   // absent property's declared default, null for all
                                                   // five here; the final null is the marker argument.
                                                   return localConstructor.newInstance(
                                                                       type,
                                                                       actionData,
                                                                       actionType,
                                                                       actionParams,
                                                                       desc,
                                                                       mask,
                                                                       null
                                    )
                               }
           }

           /**
            * The parameter is nullable to match JsonAdapter, but a null value throws; wrapping
            * with nullSafe() handles null before this is reached.
            */
           override fun toJson(writer: JsonWriter, obo: AlertTipsAddressJumpOBO?) {
                               if (obo == null) {
                                                   throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                               } else {
                                                   // All five names are written every time, null values
                                                   // included; the writer's serializeNulls setting
                                                   // decides whether null pairs appear.
                                                   writer.beginObject()
                                                   writer.name("type")
                                                   stringAdapter.toJson(writer, obo.type)
                                                   writer.name("actionData")
                                                   stringAdapter.toJson(writer, obo.actionData)
                                                   writer.name("actionType")
                                                   stringAdapter.toJson(writer, obo.actionType)
                                                   writer.name("actionParams")
                                                   stringAdapter.toJson(writer, obo.actionParams)
                                                   writer.name("desc")
                                                   stringAdapter.toJson(writer, obo.desc)
                                                   writer.endObject()
                               }
           }

           override fun toString(): String {
                               // 45 is the exact length of the result: 21 for the prefix, 23 for
                               // the class name and 1 for the closing parenthesis.
                               val builder: StringBuilder = StringBuilder(45)
                               return builder.append("GeneratedJsonAdapter(").append("AlertTipsAddressJumpOBO").append(')').
                               toString()
           }
}
