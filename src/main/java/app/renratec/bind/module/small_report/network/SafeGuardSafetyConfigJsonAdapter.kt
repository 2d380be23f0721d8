/*
 * Converts SafeGuardSafetyConfig to and from a JSON object whose eight keys match its property
 * names, including the snake_case close_mode and tag_id and a nested address array. fromJson
 * matches each key against the options table, reads it through one of three delegate adapters, and
 * clears that key's bit in a mask. When all eight keys were present, the primary constructor is
 * called directly. Otherwise a constructor found by reflection and cached in constructorRef builds
 * the object and fills in the class's declared defaults. toJson writes every property, so its
 * output reads back through the direct constructor path.
 */
package app.renratec.bind.module.small_report.network

import app.renratec.bind.module.address_manage.network.AddressBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardSafetyConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafeGuardSafetyConfig>() {
    /**
     * selectName returns a key's index in this list, and the when branches in fromJson are
     * numbered to match, so adding or reordering keys means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("safetyGuard", "mode",
        "homeAddress", "guardTime", "close_mode", "tag", "tag_id", "address")

    /**
     * This one int adapter serves safetyGuard, mode, close_mode and tag_id, while the string
     * adapter below serves homeAddress, guardTime and tag.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "safetyGuard")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "homeAddress")

    /**
     * Reads and writes the address array, handing each element to the AddressBean adapter that the
     * Moshi instance supplies.
     */
    private val listOfAddressBeanAdapter: JsonAdapter<MutableList<AddressBean>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        AddressBean::class.java), emptySet(), "address")

    @Volatile
    private var constructorRef: Constructor<SafeGuardSafetyConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SafeGuardSafetyConfig)"
    }

    override fun fromJson(reader: JsonReader): SafeGuardSafetyConfig {
        // Starting values are placeholders. mode starts at 0 here although the class default is 1;
        // an unread property keeps its mask bit, so the constructor substitutes the default.
        var safetyGuard: Int? = 0
        var mode: Int? = 0
        var homeAddress: String? = null
        var guardTime: String? = null
        var closeMode: Int? = 0
        var tag: String? = null
        var tagId: Int? = 0
        var address: MutableList<AddressBean>? = null

        // Bits 0x01 to 0x80 stand for safetyGuard, mode, homeAddress, guardTime, close_mode, tag,
        // tag_id and address, in that order, and all start set.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are consumed, name then value, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    safetyGuard = intAdapter.fromJson(reader)
                    if (safetyGuard == null) {
                        // An explicit null is an error, not a request for the default; only an
                        // absent key falls back to the default.
                        throw Util.unexpectedNull("safetyGuard", "safetyGuard",
                            reader)
                    }
                    mask0 = mask0 and 1.inv()

                }
                1 -> {
                    mode = intAdapter.fromJson(reader)
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode",
                            reader)
                    }
                    mask0 = mask0 and 2.inv()

                }
                2 -> {
                    homeAddress = stringAdapter.fromJson(reader)
                    if (homeAddress == null) {
                        throw Util.unexpectedNull("homeAddress",
                            "homeAddress",
                            reader)
                    }
                    mask0 = mask0 and 4.inv()

                }
                3 -> {
                    guardTime = stringAdapter.fromJson(reader)
                    if (guardTime == null) {
                        throw Util.unexpectedNull("guardTime", "guardTime",
                            reader)
                    }
                    mask0 = mask0 and 8.inv()

                }
                4 -> {
                    closeMode = intAdapter.fromJson(reader)
                    if (closeMode == null) {
                        throw Util.unexpectedNull("close_mode", "close_mode",
                            reader)
                    }
                    mask0 = mask0 and 0x10.inv()

                }
                5 -> {
                    tag = stringAdapter.fromJson(reader)
                    if (tag == null) {
                        throw Util.unexpectedNull("tag", "tag",
                            reader)
                    }
                    mask0 = mask0 and 0x20.inv()

                }
                6 -> {
                    tagId = intAdapter.fromJson(reader)
                    if (tagId == null) {
                        throw Util.unexpectedNull("tag_id", "tag_id",
                            reader)
                    }
                    mask0 = mask0 and 0x40.inv()

                }
                7 -> {
                    address = listOfAddressBeanAdapter.fromJson(reader)
                    if (address == null) {
                        // A null array fails the same way, while an empty array is accepted and
                        // yields an empty list.
                        throw Util.unexpectedNull("address", "address",
                            reader)
                    }
                    mask0 = mask0 and 0x80.inv()

                }
            }
        }
        reader.endObject()
        // 0xff.inv() means bits 0 to 7 are all cleared. JSON with only safetyGuard and address
        // leaves mask0 at 0x81.inv() with bits 1 to 6 still set, so the object gets mode 1, empty
        // homeAddress, guardTime and tag, and 0 for close_mode and tag_id.
        if (mask0 == 0xff.inv()) {
            return SafeGuardSafetyConfig(
                safetyGuard = safetyGuard!!,
                mode = mode!!,
                homeAddress = homeAddress as String,
                guardTime = guardTime as String,
                close_mode = closeMode!!,
                tag = tag as String,
                tag_id = tagId!!,
                address = address as List<AddressBean>
            )
        } else {
            // Bits still set mark properties missing from the JSON; the synthetic constructor fills in their defaults.
            val localConstructor: Constructor<SafeGuardSafetyConfig> =
                this.constructorRef ?:

                SafeGuardSafetyConfig::class.java.getDeclaredConstructor(
                    Integer.TYPE, Integer.TYPE, String::class.java,
                    String::class.java, Integer.TYPE, String::class.java,
                    Integer.TYPE, MutableList::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)

                        .also { this.constructorRef = it }
            // The parameter list is the eight property types in declaration order, then the int
            // mask and the marker. Any change to the class's properties must be mirrored in the
            // getDeclaredConstructor lookup above and in this call.
            return localConstructor.newInstance(
                safetyGuard,
                mode,
                homeAddress,
                guardTime,
                closeMode,
                tag,
                tagId,
                address,
                mask0,
                null
            )

        }
    }

    override fun toJson(writer: JsonWriter, safeGuardSafetyConfig: SafeGuardSafetyConfig?) {
        if (safeGuardSafetyConfig == null) {
            // Rejects a null object; wrapping with nullSafe() is the way to allow null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("safetyGuard")

        intAdapter.toJson(writer, safeGuardSafetyConfig.safetyGuard)

        writer.name("mode")

        intAdapter.toJson(writer, safeGuardSafetyConfig.mode)

        writer.name("homeAddress")

        stringAdapter.toJson(writer, safeGuardSafetyConfig.homeAddress)

        writer.name("guardTime")

        stringAdapter.toJson(writer, safeGuardSafetyConfig.guardTime)

        writer.name("close_mode")

        intAdapter.toJson(writer, safeGuardSafetyConfig.close_mode)

        writer.name("tag")

        stringAdapter.toJson(writer, safeGuardSafetyConfig.tag)

        writer.name("tag_id")

        intAdapter.toJson(writer, safeGuardSafetyConfig.tag_id)

        writer.name("address")

        // The list is written even when empty, so the key is always present and reading this
        // output back never needs its default.
        listOfAddressBeanAdapter.toJson(writer, safeGuardSafetyConfig.address)

        writer.endObject()
    }
}
