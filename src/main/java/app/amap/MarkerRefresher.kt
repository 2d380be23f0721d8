/*
 * Wraps a caller-supplied action so it runs each time refresh() is called.
 */
package app.amap

/**
 * 标记刷新器类，调用时执行刷新动作
 */
class MarkerRefresher(private val refreshAction: () -> Unit) {
    fun refresh() {
        refreshAction()
    }
}
