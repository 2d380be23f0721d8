/*
 * RectifyBean holds one candidate address: from builds it from a map PoiItem, updateFrom merges
 * later changes into it by uid, and computeWidth and computeHeight derive pixel sizes from the
 * screen width. The isPrimitive and isSelected flags pick both the label state and which height
 * case applies.
 */
package app.renratec.bind.module.main.bean

import com.amap.api.services.core.PoiItem
import com.squareup.moshi.JsonClass
import utils.DisplayUtils

/**
 * 地址
 */
@JsonClass(generateAdapter = true)
data class RectifyBean(
    var uid: String,
    var name: String,
    var address: String,
    var distance: Double,                   //与原点距离
    var isSelected : Boolean,               //已选中
    var isPrimitive : Boolean,              //原始地址
    var latitude : Double ,                 //纬度
    var longitude : Double,                 //经度
    var isBorderDisplayed: Boolean = false, //显示边框
) {

    fun getDistanceLabel(): String{
        // Only distances below 100 give "100m内", so exactly 100 falls into "100m外".
        return if (distance < 100) "100m内" else "100m外"
    }

    /**
     * 是否非原始地址已经被选中
     */
    fun isSelectedNonPrimitive(): Boolean{
        return !isPrimitive && isSelected
    }

    /**
     * 更新属性
     * @param rectifyBean RectifyBean
     */
    fun updateFrom(rectifyBean: RectifyBean) {
        // An update whose uid differs is ignored entirely.
        if(rectifyBean.uid != uid) return
        isSelected = rectifyBean.isSelected
        // Border visibility follows the incoming selection flag, not the incoming
        // isBorderDisplayed.
        isBorderDisplayed = rectifyBean.isSelected
        isPrimitive = rectifyBean.isPrimitive
        // Blank text and 0.0 numbers count as "no value" and keep the current field, so a real
        // zero is never copied over.
        if(rectifyBean.name.isNotBlank()) name = rectifyBean.name
        if(rectifyBean.address.isNotBlank()) address = rectifyBean.address
        if(rectifyBean.latitude != 0.0) latitude = rectifyBean.latitude
        if(rectifyBean.longitude != 0.0) longitude = rectifyBean.longitude
        if(rectifyBean.distance != 0.0) distance = rectifyBean.distance
    }

    /*计算的宽度*/
    fun computeWidth(): Int {
        // Screen width minus 14 dp and 18 dp, and minus 18 dp twice.
        return DisplayUtils.screenWidth(this@RectifyBean) - (DisplayUtils.dpToPx(14) + DisplayUtils.dpToPx(18)) - (DisplayUtils.dpToPx(18) * 2)
    }

    /*计算的高度*/
    fun computeHeight(): Int {
        val editorHeight: Int
        val editorMarginBottom: Int
        val editorPaddingBottom: Int
        // isPrimitive is checked first, so a selected primitive bean still gets the 29 dp case (29
        // + 6·2 = 41 dp); a selected non-primitive gets 40 + 12 = 52 dp.
        if (isPrimitive) {
            editorHeight = DisplayUtils.dpToPx(29) + DisplayUtils.dpToPx(6) * 2
            editorPaddingBottom = DisplayUtils.dpToPx(0)
            editorMarginBottom = DisplayUtils.dpToPx(18)
        } else if (isSelected) {
            editorHeight = DisplayUtils.dpToPx(40) + DisplayUtils.dpToPx(6) * 2
            editorPaddingBottom = DisplayUtils.dpToPx(0)
            editorMarginBottom = DisplayUtils.dpToPx(18)
        } else {
            editorHeight = DisplayUtils.dpToPx(0)
            editorPaddingBottom = DisplayUtils.dpToPx(18)
            editorMarginBottom = DisplayUtils.dpToPx(18)
        }

        // For a primitive bean this subtracts 32 + 18 + 0 + 41 = 91 dp in pixels from the screen
        // width.
        return DisplayUtils.screenWidth(this@RectifyBean) - (DisplayUtils.dpToPx(14) + DisplayUtils.dpToPx(18)) - editorMarginBottom - editorPaddingBottom - editorHeight
    }

    companion object{
        fun from (poi: PoiItem): RectifyBean {
            val uid = poi.poiId
            val name = poi.title
            val address = poi.snippet
            val distance = poi.distance.toDouble()
            val latitude = poi.latLonPoint.latitude
            val longitude = poi.latLonPoint.longitude
            // New beans start unselected and non-primitive, with the border flag left at its false
            // default.
            return RectifyBean(uid,name,address,distance,false,false,latitude,longitude)
        }
    }
}
