/*
 * Holds the safety-guard settings plus a list of AddressBean fixed points, and lets the object
 * travel as an Android Parcel. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order. The address list is stored as a count followed by each element.
 */
package app.renratec.bind.module.small_report.network

import android.os.Parcel
import android.os.Parcelable
import app.renratec.bind.module.address_manage.network.AddressBean
import com.squareup.moshi.JsonClass

/**
 * 保活配置类
 */
@JsonClass(generateAdapter = true)
data class SafeGuardSafetyConfig (
    /**
     * 是否开启模式
     * 1开启，0关闭
     */
    var safetyGuard: Int = 0,
    /**
     * 模式
     */
    var  mode: Int = 1,
    /*** 设置的家设置*/
    var homeAddress: String = "",
    /*** 保活时间*/
    var guardTime: String = "",
    /*** 关闭模式*/
    var  close_mode: Int = 0,
    /*** 开启关闭模式标签*/
    var tag: String = "",
    /*** 开启关闭模式id*/
    var  tag_id:Int = 0,
    /***用户设置的固定点*/
    var   address: List<AddressBean> = listOf()

):Parcelable{
    /**
     * return is safety guard opened
     */
    fun isSafetyGuardEnabled():Boolean{
        // Only the value 1 counts as enabled; 0 and any other number read as off.
        return safetyGuard==1
    }
    /**
     * get summary
     */
    fun summary():String{
        // Concatenates the scalar fields without separators and leaves out address; with every
        // default value the result is "0100".
        return "${safetyGuard}${mode}${homeAddress}${guardTime}${close_mode}${tag}${tag_id}";
    }


    private constructor(source: Parcel) : this(

        source.readInt()!!,
        source.readInt()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt()!!,
        source.readString()!!,
        source.readInt()!!,
        ArrayList<AddressBean>().apply {
            // The count that writeToParcel stored comes first. Each AddressBean is then rebuilt
            // through its own CREATOR in the order it was written.
            repeat(source.readInt()) {
                add(AddressBean.CREATOR.createFromParcel(source))
            }
        }
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(safetyGuard)
        dest.writeInt(mode)
        dest.writeString(homeAddress)
        dest.writeString(guardTime)
        dest.writeInt(close_mode)
        dest.writeString(tag)
        dest.writeInt(tag_id)
        dest.writeInt(address.size)
        // Elements are written directly instead of through writeParcelable, so no class name goes
        // into the parcel and reading depends on AddressBean.CREATOR.
        address.forEach { item -> item.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SafeGuardSafetyConfig> = object : Parcelable.Creator<SafeGuardSafetyConfig> {
            override fun createFromParcel(source: Parcel): SafeGuardSafetyConfig {
                return SafeGuardSafetyConfig(source)
            }
            override fun newArray(size: Int): Array<SafeGuardSafetyConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
