/*
 * Holds configuration values in one immutable data class: URL and company texts, reverse-geocode
 * and GPS settings, float levels and a brand list. Every field has a default, so a no-argument
 * call builds a complete instance.
 */
package app.state2

/**
 * With the defaults, enterSatelliteLevel 19.5 sits 0.5 above exitSatelliteLevel 19.0, and each
 * default level that has a matching max stays at or below it, such as 17.9 under 18.
 */
data class RemoteConfigState(
    val premiumFeaturesUrl: String = "",
    val customerServiceUrl: String = "",
    val customerServiceCorpId: String = "",
    val userAgreementUrl: String = "",
    val privacyPolicyUrl: String = "",
    val collectedPersonalInformationListUrl: String = "",
    val huaweiAgreementUrl: String = "",
    val vipAgreementUrl: String = "",
    val subscribeAgreementUrl: String = "",
    val companySubjectInfo: String = "",
    val companyRegistrationInfo: String = "",

    val reverseGeocodeEnable: Boolean = true,
    val reverseGeocodeDistance: Int = 50,
    val reverseGeocodeTime: Int = 60,
    val reverseGeocodeTimeout: Int = 5,
    val networkConnectivityHtml: String = "",
    val gpsSignalPoorThresholdMeter: Float = 100F,

    val defaultLevelInaccurate: Float = 6F,
    val defaultLevelUnpaired: Float = 18F,
    val defaultLevelNonPremium: Float = 17.9F,
    val defaultLevelPremium: Float = 19F,
    val enterSatelliteLevel: Float = 19.5F,
    val exitSatelliteLevel: Float = 19.0F,

    val maxLevelInaccurate: Float = 8F,
    val maxLevelNonPremium: Float = 18F,
    val maxLevelPremium: Float = 19.5F,
    val huaweiOemBrandList: List<String> = emptyList(),
    val foregroundNotificationCustomizedLayoutEnable: Boolean = true,
)
