package theme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import location.types.MapStyle

/** The View generation's theme state: the look settings its screens read (the custom style their maps show). */
class ThemeState private constructor() {

    private val settings = Settings()

    fun settings(): Settings = settings

    class Settings {
        /** The maps show the home map's bundled style (location.types.MapStyle). */
        private val mapStyle = MutableLiveData(MapStyle.HOME)

        fun mapStyle(): LiveData<MapStyle> = mapStyle
    }

    companion object {
        val instance: ThemeState by lazy { ThemeState() }
    }
}
