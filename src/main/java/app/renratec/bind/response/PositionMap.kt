/*
 * Holds vip and noVip strings that are read from JSON and can be flattened into an Android Parcel,
 * writing vip and then noVip.
 */
package app.renratec.bind.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionMap(
    var vip: String = "",
    val noVip: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vip)
        dest.writeString(noVip)
    }

    class PositionMapCreator : Parcelable.Creator<PositionMap> {
        /**
         * Reads both strings back in the order writeToParcel wrote them; each !! assumes that a
         * string, not null, was written.
         */
        override fun createFromParcel(source: Parcel): PositionMap = PositionMap(
            vip = source.readString()!!,
            noVip = source.readString()!!
        )

        override fun newArray(size: Int): Array<PositionMap?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionMap> = PositionMapCreator()
    }
}
