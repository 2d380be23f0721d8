/*
 * Reports two activities as different when they are not equal.
 */
package app.lifecycle

import android.app.Activity

object ActivityNotEqual : (Activity?, Activity?) -> Boolean {

    override fun invoke(old: Activity?, new: Activity?): Boolean {
        return old != new
    }
}
