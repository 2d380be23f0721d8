/*
 * Holds one shared, nullable WCDB database handle for the app's audio code.
 */
package app.audio

import com.tencent.wcdb.core.Database

object DatabaseHolder {
    var database: Database? = null
}
