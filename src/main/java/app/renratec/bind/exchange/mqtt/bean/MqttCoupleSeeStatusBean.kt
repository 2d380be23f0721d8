/*
 * Immutable page-status record that Moshi can map and Android can carry in a Parcel, written and
 * read as pageName and then statusTime.
 */
package app.renratec.bind.exchange.mqtt.bean

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttCoupleSeeStatusBean( val pageName: String = "" ,
    val statusTime: Long = 0 ):Parcelable{
    override fun describeContents(): Int {
      return 0
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(pageName)
        out.writeLong(statusTime)
    }

    companion object CREATOR : Parcelable.Creator<MqttCoupleSeeStatusBean> {
        override fun createFromParcel(parcel: Parcel): MqttCoupleSeeStatusBean {
            // readString()!! throws if the parcel holds null.
            return MqttCoupleSeeStatusBean(
                parcel.readString()!!,
                parcel.readLong()

            )
        }

        override fun newArray(size: Int): Array<MqttCoupleSeeStatusBean?> {
            return arrayOfNulls(size)
        }
    }

}
