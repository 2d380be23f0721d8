package gateway

import app.home.map.HomeScreenWidgetModel
import datasource.StateRepository

/**
 * Stores a HomeScreenWidgetModel directly rather than a local entity type, and also exposes clear.
 */
object StateCache {
    private val repository = StateRepository
    fun clear() = repository.clear()
    fun getState(): HomeScreenWidgetModel = repository.getState()
    fun setState(entity: HomeScreenWidgetModel) = repository.setState(entity)
}
