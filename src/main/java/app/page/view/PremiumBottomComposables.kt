/*
 * Holds a reassignable composable that shows the localized premium location-sharing tips as
 * compliance text.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.facade.DeviceInfoFacade

internal object PremiumBottomComposables {
    var locationSharingTipsLambda = @Composable {
        ComplianceText(DeviceInfoFacade.localize("Premium_LocationSharingTips"), {})
    }
}
