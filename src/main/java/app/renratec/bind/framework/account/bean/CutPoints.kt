/*
 * Moshi-serialized group of track points with a type and a draw mode that defaults to "point".
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CutPoints(
    val type:String,
    val points:MutableList<PointItem> = mutableListOf(),
    var drawType:String = "point"
){
    companion object{
        /**
         * True only for an exact "point"; any other drawType gives false.
         */
        fun isPointDraw(bean:CutPoints):Boolean{

            if (bean.drawType == "point"){
                return true
            }
            return false
        }
    }
}
