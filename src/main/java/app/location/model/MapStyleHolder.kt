/*
 * Wraps a custom map style object that may be null.
 */
package app.location.model

import app.amap.AmapCustomMapStyleCBO

class MapStyleHolder(
    val style: AmapCustomMapStyleCBO?
)
