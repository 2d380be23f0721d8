/*
 * Holds two strings as JSON and as an Android Parcelable; writeToParcel and createFromParcel must
 * use the same field order, vip then noVip.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionMap(
    var vip: String = "",
    val noVip: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(vip)
        writeString(noVip)
    }

    companion object CREATOR : Parcelable.Creator<PositionMap> {
        override fun createFromParcel(parcel: Parcel): PositionMap = with(parcel) {
            // The !! makes a null string read from the parcel throw NullPointerException.
            PositionMap(readString()!!, readString()!!)
        }

        override fun newArray(size: Int): Array<PositionMap?> = arrayOfNulls(size)
    }
}
