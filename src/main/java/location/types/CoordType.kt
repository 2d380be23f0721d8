package location.types

/** Source coordinate system of a point to convert to the map's coordinates. */
enum class CoordType { ALIYUN, BAIDU, GOOGLE, GPS, MAPABC, MAPBAR, SOSOMAP }
