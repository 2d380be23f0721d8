package app.consent

import geo.search.AMapLocator

/**
 * Runs what may start only once the user has agreed to the privacy terms: the map and location
 * SDKs are given their key and the consent flags.
 */
object PrivacyConsentInitializer {

    fun initialize() {
        AMapLocator.initSdk()
    }
}
