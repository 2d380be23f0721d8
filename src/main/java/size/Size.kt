package size

import kotlin.math.min

/**
 * A two-dimensional size packed into a single [Long]: the width is stored in the
 * high 32 bits and the height in the low 32 bits.
 *
 * To check if any size is set to a value, compare it against [Size.Unspecified].
 *
 * @see Size.Unspecified
 */
@JvmInline
value class Size(@PublishedApi internal val packedValue: Long) {
    /**
     * The horizontal aspect of the size.
     * Must not be read from [Size.Unspecified].
     */
    val width: Float
        get() {
            // Reading NaN halves of Unspecified would yield meaningless floats, so each accessor
            // rejects that exact bit pattern first.
            checkPrecondition(packedValue != Size.Unspecified.packedValue) { "Size is unspecified" }
            // An arithmetic shift is fine here because toInt keeps only the low 32 bits, which
            // hold the width bits.
            return Float.fromBits((packedValue shr 32).toInt())
        }

    /**
     * The vertical aspect of the size.
     * Must not be read from [Size.Unspecified].
     */
    val height: Float
        get() {
            checkPrecondition(packedValue != Size.Unspecified.packedValue) { "Size is unspecified" }
            return Float.fromBits((packedValue and 0xffffffffL).toInt())
        }

    /**
     * The smaller of the absolute values of [width] and [height].
     */
    val minDimension: Float
        get() {
            // Clearing bit 31 of each half drops the float sign bit, giving absolute values
            // without converting, e.g. -3 and 2 give 2.
            checkPrecondition(packedValue != Size.Unspecified.packedValue) { "Size is unspecified" }
            return min(
                Float.fromBits(((packedValue shr 32) and 0x7fffffffL).toInt()),
                Float.fromBits((packedValue and 0x7fffffffL).toInt())
            )
        }

    /**
     * Returns whether the size is empty.
     * Must not be read from [Size.Unspecified].
     */
    val isEmpty: Boolean
        get() {
            // A size is empty when either dimension is zero or negative.
            checkPrecondition(packedValue != Size.Unspecified.packedValue) { "Size is unspecified" }
            // Halves with the sign bit set are masked out, then both halves are and-ed together bitwise.
            val masked = packedValue and (((packedValue and 0x8000000080000000UL.toLong()) ushr 31) * -1).inv()
            // The result is zero when either half was masked out or holds only +0 bits, so
            // negative widths and zero heights both count as empty.
            return (masked and 0xffffffffL and (masked ushr 32)) == 0L
        }

    /**
     * Unspecified is printed by name because reading width or height from it would fail the
     * precondition.
     */
    override fun toString(): String =
        if (packedValue != Size.Unspecified.packedValue) {
            "Size(${width.toStringAsFixed(1)}, ${height.toStringAsFixed(1)})"
        } else {
            "Size.Unspecified"
        }

    /**
     * Unspecified uses the NaN bit pattern in both halves, so no size built from ordinary floats
     * can equal it.
     */
    companion object {
        /**
         * A Size with zero width and zero height.
         */
        val Zero = Size(0L)

        /**
         * A Size representing an unspecified Size value; both halves hold NaN.
         */
        val Unspecified = Size(0x7fc000007fc00000L)
    }
}
