/*
 * Holds a rectangle as x, y, width and height doubles, each defaulting to 0.0.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true
)
public data class PhotoCollageRectContent(
   val x: Double = 0.0,
   val y: Double = 0.0,
   val width: Double = 0.0,
   val height: Double = 0.0
)
