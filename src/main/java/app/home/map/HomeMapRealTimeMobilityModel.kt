/*
 * Mutable holder for an effect flag and two coordinate pairs, defaulting to false and zero.
 */
package app.home.map

data class HomeMapRealTimeMobilityModel(var showEffect:Boolean = false,var startLatitude:Double = 0.0,var startLongitude:Double = 0.0,var endLatitude:Double = 0.0,var endLongitude:Double = 0.0)
