package maptypes

/** Where the map draws its logo; value is the map SDK's position code (UiSettings.setLogoPosition). */
enum class LogoPosition(val value: Int) { CENTER(1) }
