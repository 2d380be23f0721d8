/*
 * Holds five display strings, all defaulting to empty, with field-by-field equality and hashing.
 * It parcels them as five strings in declaration order. The empty defaults are what the JSON
 * adapter's default-arguments path supplies for keys missing from the input.
 */
package app.renratec.bind.module.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * tripThumb is the only var. Changing it changes equals and hashCode, so an instance used as a
 * hash key must not be altered while stored.
 */
@JsonClass(generateAdapter = true)
class PositionNameItem(
    val title: String = "",
    val tag: String = "",
    val head: String = "",
    val body: String = "",
    var tripThumb: String = ""
) :  Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PositionNameItem) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        if (this.tag != other.tag) {
            return false
        }
        if (this.head != other.head) {
            return false
        }
        if (this.body != other.body) {
            return false
        }
        return this.tripThumb == other.tripThumb
    }

    override fun hashCode(): Int {
        return (((((((this.title.hashCode() * 31) + this.tag.hashCode()) * 31) + this.head.hashCode()) * 31) + this.body.hashCode()) * 31) + this.tripThumb.hashCode()
    }

    override fun toString(): String {
        return "PositionNameItem(title=" + this.title + ", tag=" + this.tag + ", head=" + this.head +
                ", body=" + this.body + ", tripThumb=" + this.tripThumb + ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.title)
        out.writeString(this.tag)
        out.writeString(this.head)
        out.writeString(this.body)
        out.writeString(this.tripThumb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionNameItem> = PositionNameItemCreator()
    }

    class PositionNameItemCreator : Parcelable.Creator<PositionNameItem> {
        override fun createFromParcel(parcel: Parcel): PositionNameItem {
            // Reads the strings in the order writeToParcel writes them. The non-null assertions
            // hold because all five written strings are non-null, and they would throw on a parcel
            // written some other way.
            return PositionNameItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PositionNameItem?> {
            return arrayOfNulls(size)
        }
    }
}
