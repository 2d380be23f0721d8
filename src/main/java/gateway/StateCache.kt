/*
 * Holds a HomeScreenWidgetModel through HomeScreenWidgetCache with clear, get and set; a null read
 * returns a default HomeScreenWidgetModel.
 */
package gateway

import app.home.map.HomeScreenWidgetModel
import repository.HomeScreenWidgetCache

object StateCache {
    private val repository = HomeScreenWidgetCache
    fun clear() = repository.clear()
    fun getState(): HomeScreenWidgetModel = repository.read() ?: HomeScreenWidgetModel()
    fun setState(entity: HomeScreenWidgetModel) = repository.save(entity)
}
