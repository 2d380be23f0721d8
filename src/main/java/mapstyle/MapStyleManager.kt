package mapstyle

import app.renratec.bind.app.AppEntry
import app.renratec.bind.framework.map.bean.MapStyleLocationFileBean
import geo.search.MapStyleLoader
import location.types.MapStyle
import java.io.File

/**
 * The map styles of the View generation's map screens, which set a style from files: the bundled style's data
 * (MapStyleLoader reads it from the assets) written to the app's files once, and their paths handed on.
 */
class MapStyleManager private constructor() {

    /** Hands [callback] the files of [style]; null when no style is given or it is not bundled. */
    fun loadStyle(style: MapStyle?, callback: (MapStyleLocationFileBean?) -> Unit) {
        val data = style?.let { MapStyleLoader.loadStyle(it) }
        if (data == null) {
            callback(null)
            return
        }
        val dir = File(AppEntry.getInstance().filesDir, "mapStyle/${style.dirName}").apply { mkdirs() }
        val styleFile = File(dir, "style.data").apply { writeBytes(data.styleData) }
        val extraFile = File(dir, "style_extra.data").apply { writeBytes(data.styleExtraData) }
        val texturesFile = data.styleTextureData?.let { File(dir, "textures.zip").apply { writeBytes(it) } }
        callback(MapStyleLocationFileBean(styleFile.path, extraFile.path, texturesFile?.path))
    }

    companion object {
        val instance: MapStyleManager by lazy { MapStyleManager() }
    }
}
