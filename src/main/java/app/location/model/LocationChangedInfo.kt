/*
 * Holds one location update: coordinates, two time values plus time since boot, accuracy, motion
 * and height readings, a numeric location type, the provider, and text fields for details,
 * additions and a reverse-geocode description. Being a data class, updates compare by value;
 * toString prints every field under a different label.
 */
package app.location.model

data class LocationChangedInfo(
    val latitude: Double,
    val longitude: Double,
    val time: Long,
    val timeStamp: Long,
    val accuracy: Double,
    val speed: Double,
    val altitude: Double,
    val direction: Double,
    val bearing: Double,
    val locationType: Int,
    val provider: String,
    val locationDetail: String,
    val additions: String,
    val additionSize: Int,
    val reGeoDesc: String,
    val timeSinceBoot: Long
) {
    override fun toString(): String =
        "AmapLocationLocationChangedOBO(latitude=$latitude, longitude=$longitude, time=$time, timeStamp=$timeStamp" +
            ", accuracy=$accuracy, speed=$speed, altitude=$altitude, direction=$direction, bearing=$bearing" +
            ", locationType=$locationType, provider=$provider, locationDetail=$locationDetail, additions=$additions" +
            ", additionSize=$additionSize, reGeoDesc=$reGeoDesc, timeSinceBoot=$timeSinceBoot)"
}
