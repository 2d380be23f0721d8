/*
 * Carries a location-sharing notification and makes it portable both as JSON, where type uses the
 * key infoType, and as an Android Parcel. writeToParcel and CREATOR must handle the fields in
 * exactly the same order. Before each nullable number they write an int flag: 0 for null, or 1
 * followed by the value. The boolean is stored as 1 or 0. fromJsonString parses a string through
 * the shared Moshi instance.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.MoshiProvider
import json.TypeToken

/**
 * @desc 位置共享消息-通知端显示的bean
 * @param source 位置共享来源
 * @param date 信息建立的时间
 * @param fpID 共享位置用户的id
 */
@JsonClass(generateAdapter = true)
data class LocationNotifyMsgBean(
    val head: String?,
    val body: String?,
    val source: Int?,
    val date: Long?,
    val fpID: Long?,
    @Json(name = "infoType")
    val type: Int? = null,
    var url: String? = null,
    var distance: Float? = null,
    var isDistanceChange: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(head)
        parcel.writeString(body)
        // Example: source = 3 writes 1 then 3, while null writes only 0, so the reader must test
        // the flag before reading a value.
        if (source == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(source)
        }
        if (date == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(date)
        }
        if (fpID == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(fpID)
        }
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(url)
        if (distance == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // distance is a mutable property, so Kotlin cannot smart-cast it after the null check;
            // the !! restates that it is not null here.
            parcel.writeFloat(distance!!)
        }
        parcel.writeInt(if (isDistanceChange) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Declared in the body rather than the constructor, so equals, hashCode, copy, the parcel and
     * the JSON adapter do not carry it, and every instance holds the same URL.
     */
    val staticMapUrl: String = "http://webimg.sample.example/bind-u/segment-static-map/staticSegMap.png"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationNotifyMsgBean> = object : Parcelable.Creator<LocationNotifyMsgBean> {
            override fun createFromParcel(parcel: Parcel): LocationNotifyMsgBean {
                // Kotlin evaluates arguments from left to right, so each flag is read before its
                // value, in the same order that writeToParcel wrote them.
                return LocationNotifyMsgBean(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LocationNotifyMsgBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The adapter comes from the shared MoshiProvider instance. Malformed JSON or a mismatched
         * value type surfaces as an exception from Moshi rather than as a null result.
         */
        fun fromJsonString(beanString: String): LocationNotifyMsgBean? {
            val typeAdapter = MoshiProvider.instance.moshi
                .adapter<LocationNotifyMsgBean>(object : TypeToken<LocationNotifyMsgBean>() {}.type)
            return typeAdapter.fromJson(beanString)
        }
    }
}
