/*
 * Renders a text label into a marker icon and stores that icon's bitmap as the service's self
 * avatar bitmap.
 */
package app.renratec.bind.service.impl

import maputil.MarkerIconFactory

internal suspend fun collectUpdateBitmapLoader(
    service: HomeMapServiceImpl,
    label: String,
) {
    val descriptor = MarkerIconFactory.createIcon(
        context = service.context,
        iconContent = label,
        sizeDp = 135f,
    )
    // When createIcon returns null, null is stored in selfAvatarBitmap.
    service.selfAvatarBitmap.set(descriptor?.bitmap)
}
