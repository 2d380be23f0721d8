package enums

enum class CoordinateSystem {
    GCJ02,
    WGS84
}
