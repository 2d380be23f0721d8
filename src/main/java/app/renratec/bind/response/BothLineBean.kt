/*
 * Holds a visibility flag, a distance string with its unit, and two Double coordinates. Each
 * property has a default, so a partial JSON object still builds, and toString, hashCode and equals
 * cover all five properties in declared order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(
   generateAdapter = true
)
public data class BothLineBean(
   val isShow: Boolean = false,
   val distance: String = "",
   val distanceUnit: String = "",
   val latLng: Double = 0.0,
   val longitude: Double = 0.0
) {
   public override fun toString(): String {
      return "BothLineBean(isShow=${this.isShow}, distance=${this.distance}, distanceUnit=${this.distanceUnit}, latLng=${this.latLng}, longitude=${this.longitude})"
   }

   public override fun hashCode(): Int {
      // Combines the five property hashes left to right with multiplier 31, so equal instances
      // always share a hash code.
      return (((java.lang.Boolean.hashCode(this.isShow) * 31 + this.distance.hashCode()) * 31 + this.distanceUnit.hashCode()) * 31 +
         java.lang.Double.hashCode(this.latLng)) * 31 +
         java.lang.Double.hashCode(this.longitude)
   }

   public override operator fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is BothLineBean) {
         return false
      } else {
         if (this.isShow != other.isShow) {
            return false
         } else if (!(this.distance == other.distance)) {
            return false
         } else if (!(this.distanceUnit == other.distanceUnit)) {
            return false
         } else if (java.lang.Double.compare(this.latLng, other.latLng) != 0) {
            return false
         } else {
            return java.lang.Double.compare(this.longitude, other.longitude) == 0
         }
      }
   }
}
