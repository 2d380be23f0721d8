package app.home.map

import d2.f3_2
import d2.o3_2

//语类－计数器状态
class CounterState {
    /**
     * Uses f3_2 read by d() and written by o(), not o3_2.value. Starts at 0, and the setter
     * accepts any Int, including negatives.
     */
    private val _count = f3_2.a(0)
    //键名－计数
    var count: Int
        //取计数
        get() = _count.d()
        //设计数
        set(value) { _count.o(value) }

    private val _isEnabled = o3_2.j(false)
    //键名－是否enabled
    var isEnabled: Boolean
        //取是否enabled
        get() = _isEnabled.value
        //设是否enabled
        set(value) { _isEnabled.value = value }
}
