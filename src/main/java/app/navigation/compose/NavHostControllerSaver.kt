/*
 * Saves a NavHostController as the Bundle from its own saveState; the scope is unused.
 */
package app.navigation.compose

import androidx.navigation.NavHostController
import android.os.Bundle
import androidx.compose.runtime.saveable.SaverScope

object NavHostControllerSaver {
    fun saveState(saverScope: SaverScope, controller: NavHostController): Bundle? {
        return controller.saveState()
    }
}
