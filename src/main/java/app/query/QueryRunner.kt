/*
 * Singleton that forwards callback registration for a list of status types to StatusQueryRegistry,
 * exposed as repository.
 */
package app.query

import query.ScreenQuery
import status.StatusType
import app.status.query.StatusQueryRegistry

object QueryRunner {

    val repository = StatusQueryRegistry

    fun registerCallback(queryTypeList: List<StatusType>, callback: suspend (ScreenQuery) -> Unit) {
        repository.registerCallback(queryTypeList, callback)
    }
}
