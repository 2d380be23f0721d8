/*
 * Holds one rotary scroll reading, with equality, hashing and text built from all four fields.
 */
package app.input.rotary

class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long,
    val inputDeviceId: Int
) {

    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
                other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels &&
                other.uptimeMillis == uptimeMillis &&
                other.inputDeviceId == inputDeviceId

    /**
     * Mixes the field hashes with the multiplier 31, in the same field order that equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        result = 31 * result + inputDeviceId.hashCode()
        return result
    }

    /**
     * The device id is printed under the key deviceId rather than its property name.
     */
    override fun toString(): String = "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels," +
            "horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis,deviceId=$inputDeviceId)"
}
