/*
 * Converts OnlineOperatorPolicyConfigActionMaterialActionItemBean to and from a JSON object whose
 * keys match the property names. fromJson clears one mask bit for each key it reads, so the mask
 * records which of the seven properties came from JSON. When all seven did, it calls the primary
 * constructor. Otherwise it calls the reflective defaults constructor cached in constructorRef.
 * toJson writes every key in the declared order.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnlineOperatorPolicyConfigActionMaterialActionItemBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnlineOperatorPolicyConfigActionMaterialActionItemBean>() {
    /**
     * A key's index in this list matches its when branch in fromJson and the bit it clears in
     * mask: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "action_data_android",
        "action_dataDicString",
        "item_title",
        "action_android_type",
        "action_data_android_appid",
        "action_data_android_adid"
    )


    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * This one String adapter serves all six string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action_data_android")

    /**
     * Holds the cached defaults constructor; null only means the lookup has not happened yet.
     */
    @Volatile
    private var constructorRef: Constructor<OnlineOperatorPolicyConfigActionMaterialActionItemBean>? =
        null

    override fun fromJson(reader: JsonReader): OnlineOperatorPolicyConfigActionMaterialActionItemBean {
        // Starts at 0 so it is never null when passed to a constructor. When the id key is
        // missing, its bit stays set and the constructor uses the declared default instead.
        var id: Int? = 0
        var actionDataAndroid: String? = null
        var actionDataDicString: String? = null
        var itemTitle: String? = null
        var actionAndroidType: String? = null
        var actionDataAndroidAppid: String? = null
        var actionDataAndroidAdid: String? = null
        // A cleared bit marks a parameter that was read from the JSON
        var mask = -1

        reader.beginObject()


        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // id is a non-null Int, so an explicit JSON null fails with a
                    // JsonDataException.
                    if (id == null) {
                        val exception: JsonDataException = Util.unexpectedNull("id", "id", reader)
                        throw exception
                    } else {
                        mask = mask and 1.inv()
                    }
                }
                1 -> {//"action_data_android"
                    // Unlike id, a null result here is kept and the bit is still cleared, so an
                    // explicit JSON null replaces the empty-string default.
                    actionDataAndroid = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {//"action_dataDicString"
                    actionDataDicString = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {//"item_title"
                    itemTitle = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {//"action_android_type"
                    actionAndroidType = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {//"action_data_android_appid"
                    actionDataAndroidAppid = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {//"action_data_android_adid"
                    actionDataAndroidAdid = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
            }
        }

        reader.endObject()

        // All parameters present: call the constructor directly instead of the defaults one
        return if (mask == -0x80) {
            OnlineOperatorPolicyConfigActionMaterialActionItemBean(
                id!!,
                actionDataAndroid,
                actionDataDicString,
                itemTitle,
                actionAndroidType,
                actionDataAndroidAppid,
                actionDataAndroidAdid
            )
        } else {
            var localConstructor: Constructor<OnlineOperatorPolicyConfigActionMaterialActionItemBean>? =
                constructorRef
            if (localConstructor == null) {
                // Looks up the defaults constructor, whose signature is the seven property types,
                // then the Int mask, then the marker type.
                localConstructor = OnlineOperatorPolicyConfigActionMaterialActionItemBean::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            }
            // For each set bit, the constructor discards the value passed in and uses the declared
            // default, for example "" for item_title. The final null fills the marker slot.
            localConstructor.newInstance(
                id,
                actionDataAndroid,
                actionDataDicString,
                itemTitle,
                actionAndroidType,
                actionDataAndroidAppid,
                actionDataAndroidAdid,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OnlineOperatorPolicyConfigActionMaterialActionItemBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, and every key is written on each call, id
        // included.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("action_data_android")
        stringAdapter.toJson(writer, value_.action_data_android)
        writer.name("action_dataDicString")
        stringAdapter.toJson(writer, value_.action_dataDicString)
        writer.name("item_title")
        stringAdapter.toJson(writer, value_.item_title)

        writer.name("action_android_type")
        stringAdapter.toJson(writer, value_.action_android_type)

        writer.name("action_data_android_appid")
        stringAdapter.toJson(writer, value_.action_data_android_appid)

        writer.name("action_data_android_adid")
        stringAdapter.toJson(writer, value_.action_data_android_adid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "OnlineOperatorPolicyConfigActionMaterialActionItemBean" + ")"
}
