/*
 * Reads and writes HomeLoadResponse JSON through Moshi. fromJson matches each key against options
 * by index and hands the value to a per-field adapter fetched once from moshi. It also records in
 * a bitmask which of the five keys appeared. When all five appeared it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor, which it looks up by reflection
 * once and then caches. toJson writes the five names in a fixed order through the same adapters.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeLoadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HomeLoadResponse>() {
    /**
     * The index order here is what the when branches in fromJson rely on: "location" is 0 through
     * "serverTime" at 4, so reordering either side swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "location",
            "alertTips",
            "phoneStatus",
            "homeBadge",
            "serverTime",
        )

    private val locationAdapter: JsonAdapter<LocationUpdateResponse?> =
        moshi.adapter(LocationUpdateResponse::class.java, emptySet(), "location")

    private val alertTipsAdapter: JsonAdapter<AlertTipsDataResponse?> =
        moshi.adapter(AlertTipsDataResponse::class.java, emptySet(), "alertTips")

    private val phoneStatusAdapter: JsonAdapter<PhoneStatusUpdateResponse?> =
        moshi.adapter(PhoneStatusUpdateResponse::class.java, emptySet(), "phoneStatus")

    private val homeBadgeAdapter: JsonAdapter<HomeBadgeBUpdateResponse?> =
        moshi.adapter(HomeBadgeBUpdateResponse::class.java, emptySet(), "homeBadge")

    private val serverTimeAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "serverTime")

    /**
     * Caches the defaults constructor. Concurrent first calls may each look it up, and the last
     * write wins.
     */
    @Volatile
    private var constructorRef: Constructor<HomeLoadResponse>? = null

    override fun fromJson(reader: JsonReader): HomeLoadResponse {
        reader.beginObject()
        var location: LocationUpdateResponse? = null
        var alertTips: AlertTipsDataResponse? = null
        var phoneStatus: PhoneStatusUpdateResponse? = null
        var homeBadge: HomeBadgeBUpdateResponse? = null
        var serverTime: Long? = null
        // Starts with all bits set, and each field clears its own bit (location 1, alertTips 2,
        // phoneStatus 4, homeBadge 8, serverTime 16). A bit still set after the loop means that
        // key was absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value. A JSON null still clears the
                    // bit, so null is passed explicitly rather than as a default.
                    location = locationAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    alertTips = alertTipsAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    phoneStatus = phoneStatusAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    homeBadge = homeBadgeAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    serverTime = serverTimeAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the low five bits of -1 gives -32, so this holds only when all five keys were
        // read. With just location present, mask is -2 and the reflective path below runs.
        if (mask == -32) {
            return HomeLoadResponse(location, alertTips, phoneStatus, homeBadge, serverTime)
        }
        // Some fields were absent: use the synthetic constructor so their defaults apply
        val constructor =
            constructorRef ?: (
                HomeLoadResponse::class.java.getDeclaredConstructor(
                    LocationUpdateResponse::class.java,
                    AlertTipsDataResponse::class.java,
                    PhoneStatusUpdateResponse::class.java,
                    HomeBadgeBUpdateResponse::class.java,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            )
        // The mask tells the synthetic constructor which arguments to replace with their declared
        // defaults. The trailing null fills its marker parameter.
        return constructor.newInstance(
            location,
            alertTips,
            phoneStatus,
            homeBadge,
            serverTime,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: HomeLoadResponse?,
    ) {
        // A null response is rejected rather than written as JSON null; callers that need that
        // wrap this adapter with nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null. Whether a null pair reaches the
        // output depends on the writer's serializeNulls setting.
        writer.name("location")
        locationAdapter.toJson(writer, response.location)
        writer.name("alertTips")
        alertTipsAdapter.toJson(writer, response.alertTips)
        writer.name("phoneStatus")
        phoneStatusAdapter.toJson(writer, response.phoneStatus)
        writer.name("homeBadge")
        homeBadgeAdapter.toJson(writer, response.homeBadge)
        writer.name("serverTime")
        serverTimeAdapter.toJson(writer, response.serverTime)
        writer.endObject()
    }

    /**
     * The capacity is only a size hint; the text produced is
     * GeneratedJsonAdapter(HomeLoadResponse).
     */
    override fun toString(): String = buildString(18 + 20) {
        append("GeneratedJsonAdapter(").append("HomeLoadResponse").append(')')
    }
}
