/*
 * A location notification message that can be parsed from JSON with Moshi and passed between
 * Android components as a Parcelable. JSON parsing goes through an adapter looked up by a type
 * token. Writing to a Parcel and reading back through ParcelCreator must follow the same field
 * order, and each nullable number is preceded by an int presence flag. Read-only properties derive
 * boolean flags by comparing type, source and version with fixed values.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiHolder
import json.TypeToken

/**
 * The JSON keys infoType, positionLongitude and positionLatitude map to type, longitude and
 * latitude. When a key is absent, the constructor default is used, so the coordinates fall back to
 * fixed strings.
 */
@JsonClass(generateAdapter = true)
data class LocationNotifyMsgBeanV2(
    val head: String?,
    val body: String?,
    val source: Int?,
    val date: Long?,
    var fpID: Long = 0,
    @Json(name = "infoType") val type: Int? = null,
    var url: String? = null,
    var distance: Float = 0.0f,
    var isDistanceChange: Boolean = false,
    val positionName: PositionName = PositionName(),
    val positionMap: PositionMap = PositionMap(),
    @Json(name = "positionLongitude")
    var longitude: String = "121.60222",
    @Json(name = "positionLatitude")
    var latitude: String = "31.202992",
    @Json(name = "sound") var sound: String? = null,
    @Json(name = "version") val version: String? = null,
    val segTime: Long = 0L,
    val step: Long = 0L,
    val watch: Int = 0,
    val hasTrack: Boolean = false,
    var downloaded: Boolean = false,

    ) : Parcelable {
    companion object {

        /**
         * Returns null only when the input is the JSON literal null. Moshi throws on malformed
         * input instead of returning null.
         */
        fun fromJson(beanString: String): LocationNotifyMsgBeanV2? {
            val adapter =
                MoshiHolder.moshiBuild
                    .adapter<LocationNotifyMsgBeanV2>(BeanTypeToken().type)
            return adapter.fromJson(beanString)
        }

        /**
         * This extension is declared inside the companion object, so code outside the class must
         * import it from the companion before calling it.
         */
        fun LocationNotifyMsgBeanV2.toJson(): String = JsonUtils.toJson(this)

        /**
         * Subclassing with a concrete type argument supplies the Type that the adapter lookup in
         * fromJson needs.
         */
        private class BeanTypeToken : TypeToken<LocationNotifyMsgBeanV2>()

        @JvmField
        val CREATOR: Parcelable.Creator<LocationNotifyMsgBeanV2> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<LocationNotifyMsgBeanV2> {
        /**
         * Fields are read in the exact order writeToParcel writes them. For source, date and type,
         * a flag int is read first: 0 means null, and any other value means the number follows.
         * For example, a source of 5 arrives as 1 then 5. Booleans are ints, where any nonzero
         * value means true.
         */
        override fun createFromParcel(parcel: Parcel): LocationNotifyMsgBeanV2 = LocationNotifyMsgBeanV2(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readFloat(),
            parcel.readInt() != 0,
            PositionName.CREATOR.createFromParcel(parcel),
            PositionMap.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<LocationNotifyMsgBeanV2?> = arrayOfNulls(size)
    }

    /**
     * A null type gives false, and so does every value other than 1.
     */
    val isTypeOne: Boolean
        get() = type == 1

    val isTypeThree: Boolean
        get() = type == 3

    val isSourceOne: Boolean
        get() = source == 1

    /**
     * The comparison is exact and case-sensitive, so "v3" gives false.
     */
    val isVersionV3: Boolean
        get() = version == "V3"

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param out The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Changing, adding or reordering any write here requires the same change at the same
        // position in createFromParcel, or every later field is misread.
        out.writeString(head)
        out.writeString(body)
        if (source == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(source)
        }
        if (date == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(date)
        }
        out.writeLong(fpID)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        out.writeString(url)
        out.writeFloat(distance)
        out.writeInt(if (isDistanceChange) 1 else 0)
        // The nested objects are written inline with no class name, so reading them back calls
        // their CREATOR directly at this position.
        positionName.writeToParcel(out, flags)
        positionMap.writeToParcel(out, flags)
        out.writeString(longitude)
        out.writeString(latitude)
        out.writeString(sound)
        out.writeString(version)
        out.writeLong(segTime)
        out.writeLong(step)
        out.writeInt(watch)
        out.writeInt(if (hasTrack) 1 else 0)
        out.writeInt(if (downloaded) 1 else 0)
    }
}
