/*
 * Reads a bundled custom map style from assets under localMapStyle/<dirName> and wraps it for the
 * map.
 */
package geo.search

import app.amap.AmapCustomMapStyleCBO
import app.location.model.MapStyleHolder
import app.renratec.bind.app.AppEntry
import location.types.MapStyle

object MapStyleLoader {

    /**
     * style.data and style_extra.data are required and a missing one yields null; textures.zip is
     * optional and may be null in the result.
     */
    fun loadStyle(style: MapStyle): AmapCustomMapStyleCBO? {
        val basePath = "localMapStyle/${style.dirName}"
        val styleData =
            readAsset(path = "$basePath/style.data") ?: return null
        val styleExtraData =
            readAsset(path = "$basePath/style_extra.data") ?: return null
        val styleTextureData =
            readAsset(path = "$basePath/textures.zip")

        return AmapCustomMapStyleCBO(
            styleData = styleData,
            styleExtraData = styleExtraData,
            styleTextureData = styleTextureData,
            isEnabled = true
        )
    }

    fun buildStyleResult(styleEnum:MapStyle):MapStyleHolder{
        return MapStyleHolder(loadStyle(styleEnum))
    }

    /**
     * Any failure, such as a missing file, becomes null instead of an exception; use closes the
     * stream either way.
     */
    private fun readAsset(path: String): ByteArray? {
        return runCatching {
            AppEntry.getInstance().assets.open(path).use { inputStream ->
                inputStream.readBytes()
            }
        }.getOrNull()
    }
}
