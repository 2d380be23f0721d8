package app.home.map

/**
 * One card of the premium page's feature row: its label key, its image and its card colour
 * (a colour resource name).
 */
data class PremiumFeatureItem(
    val propertyKey: String,
    val imageUrl: String,
    val backgroundColor: String,
)
