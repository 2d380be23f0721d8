/*
 * Orders source item configs by ascending priority via compareValues, so sorting puts smaller
 * values first.
 */
package app.renratec.bind.exchange.location.bean

import java.util.Comparator

class ItemComparator : Comparator<MultiLocationSourceItemConfig> {
    override fun compare(o1: MultiLocationSourceItemConfig, o2: MultiLocationSourceItemConfig): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
