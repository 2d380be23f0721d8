/*
 * Holds a list of text entries decoded by its generated Moshi adapter, and writes it to a Parcel
 * as a count followed by each entry, which its creator reads back in the same order.
 */
package app.renratec.bind.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraData(val content: List<ExtraTextContentData> = emptyList()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count lets createFromParcel know how many entries follow, so it must be written
        // before them.
        parcel.writeInt(content.size)
        content.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    class ExtraDataCreator : Parcelable.Creator<ExtraData> {
        override fun createFromParcel(parcel: Parcel): ExtraData {
            val size = parcel.readInt()
            val content = ArrayList<ExtraTextContentData>(size)
            repeat(size) {
                content.add(ExtraTextContentData.CREATOR.createFromParcel(parcel))
            }
            return ExtraData(content)
        }

        override fun newArray(size: Int): Array<ExtraData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraData> = ExtraDataCreator()
    }
}
