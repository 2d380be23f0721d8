/*
 * Resolves a drawable resource id by name in the application's own package, lower-casing the name
 * first.
 */
package util

import android.annotation.SuppressLint
import app.renratec.bind.app.AppEntry
import app.bridge2.StringBridge
import enums.CaseType

object ResourceLookup {

    /**
     * 通过Application获取指定资源名称的资源，可能返回0.
     */
    @SuppressLint("DiscouragedApi")
    fun getDrawableId(name: String): Int =
        AppEntry.getInstance().resources.getIdentifier(
            StringBridge.changeCase(name, CaseType.LOWER), "drawable", AppEntry.getInstance().packageName
        )
}
