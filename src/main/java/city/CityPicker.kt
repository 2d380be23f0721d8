package city

import android.app.Activity
import android.content.Intent
import app.renratec.bind.framework.account.bean.CityBean

/**
 * The profile's city choice. The city list has no source in the app (no city route or data file, and the city
 * screen's list model exists nowhere), so opening the picker tells the callback that no city can be chosen.
 */
class CityPicker(private val callback: Callback) {

    interface Callback {
        fun onCitySelected(result: CityBean)
        fun onError(errorMsg: String)
    }

    fun open(activity: Activity) {
        callback.onError("暂无城市列表")
    }

    /** No city screen is opened, so no result comes back to take. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
