/*
 * Helpers that pack two floats into a Size and derive its center or rectangle.
 */
package size

/**
 * Height bits are masked to 32 bits so sign extension cannot overwrite the width half.
 */
fun createSize(width: Float, height: Float): Size =
    Size((width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL))

val Size.center: PackedPoint
    get() {
        checkPrecondition(packedValue != Size.Unspecified.packedValue) { "Size is unspecified" }
        // Halves each dimension, so a 10 by 4 size gives the offset (5, 2).
        return createOffset(
            Float.fromBits((packedValue shr 32).toInt()) / 2.0f,
            Float.fromBits((packedValue and 0xffffffffL).toInt()) / 2.0f
        )
    }

fun Size.toRect(): Rect = RectFactory.createRect(PackedPoint.TopLeft, this)
