package app.fontscale

import kotlin.math.abs
import kotlin.math.sign

/**
 * Converts font sizes between sp and dp using paired control points.
 *
 * Text sizes between control points are calculated by linear interpolation between the previous and next
 * control points. For sizes below the first control point, linear interpolation is used between the origin
 * and the first control point. For sizes above the last control point, the ratio of the last control point
 * is applied.
 */
internal class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontScale {

    companion object {

        /**
         * Interpolates [sourceValue] in [sourceValues] using [targetValues]. If outside bounds of
         * source values, interpolates using a [0,0] control point and the first or last value of source and target.
         */
        private fun interpolate(sourceValue: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            // Lookup uses the magnitude, so negative sizes mirror positive ones; the sign is
            // restored at the end.
            val abs = abs(sourceValue)

            // sourceValues must be sorted ascending; a miss returns -(insertionPoint) - 1.
            val index = sourceValues.binarySearch(element = abs)

            // If the value exactly matches an entry in sourceValues, use the entry at the same index in targetValues.
            val scaledAbs = if (index >= 0) {
                targetValues[index]
            }
            // Otherwise, interpolate between the nearest lower and higher control points.
            else {
                // Recovers the insertion point, then steps back to the last control point below
                // abs, where -1 means below the first. Example: index -3 gives insertion point 2,
                // next 1.
                val next = (-1 * (index + 1)) - 1

                // Last element: use (0, 0) as one control point and the last element of sourceValues as the other.
                if (next >= sourceValues.size - 1) {
                    val j = sourceValues[sourceValues.size - 1]
                    val k = targetValues[sourceValues.size - 1]
                    // A zero last control point would divide by zero, so the result is 0.
                    return if (j == 0f) 0f else sourceValue * (k / j)
                }

                val startSource: Float
                val endSource: Float
                val startTarget: Float
                val endTarget: Float
                if (next == -1) {
                    // First element: use (0, 0) as one control point and the first element as the other.
                    startSource = 0f
                    endSource = sourceValues[0]
                    startTarget = 0f
                    endTarget = targetValues[0]
                } else {
                    // Example: points (10, 20) and (20, 30) map 15 to 25.
                    startSource = sourceValues[next]
                    endSource = sourceValues[next + 1]
                    startTarget = targetValues[next]
                    endTarget = targetValues[next + 1]
                }

                Interpolation.lerp(
                    startTarget,
                    endTarget,
                    startSource,
                    endSource,
                    abs
                )
            }
            // sign(0f) is 0, so a zero size maps to zero.
            return scaledAbs * sign(sourceValue)
        }
    }

    /** Returns the text size from [dp] in sp units. Interpolates, if necessary, from control points. */
    override fun toSp(dp: Float) = interpolate(
        sourceValue = dp,
        sourceValues = toDpValues,
        targetValues = fromSpValues
    )

    /** Returns the text size from [sp] in dp units. Interpolates, if necessary, from control points. */
    override fun toDp(sp: Float) = interpolate(sp, fromSpValues, toDpValues)

    /**
     * Equality and hash compare array contents, not references.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other == null -> false
        other !is FontScaleConverter -> false
        else -> fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode() = fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()

    override fun toString() = "FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() +
            ", toDpValues=" + toDpValues.contentToString() + '}'

    init {
        // An empty table would make the last-point lookup read index -1.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }
}
