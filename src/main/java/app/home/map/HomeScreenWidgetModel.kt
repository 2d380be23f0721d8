/*
 * Plain mutable holder for widget data, with every field nullable and defaulting to null.
 */
package app.home.map

data class HomeScreenWidgetModel(
    var hasBind: Boolean? = null, /* 是否绑定 */
    var distance: String? = null,
    var loverInfo: LocationInfo? = null,
    var mineInfo: LocationInfo? = null,
)
