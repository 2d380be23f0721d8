/*
 * Carries six share strings, each defaulting to empty, and is serialised through Moshi.
 */
package app.renratec.bind.framework.share.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareBean(
     val title : String = "", val content : String = "", val img : String = "",
    val qqImg : String = "", val smallImg : String = "", val url : String = ""){



}
