// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }
    enum class GeoLanguage { DEFAULT, ZH, EN }

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
    var interval: Long = 2000L
    var isNeedAddress = true
    var isMockEnable = true
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isOffset = true
    var geoLanguage: GeoLanguage = GeoLanguage.DEFAULT
}
