/*
 * Immutable pair of neighbour references for one ordered-set element; the UNSET sentinel marks a
 * missing neighbour, and the with methods return changed copies.
 */
package app.persistentset

import app.sentinel.UNSET

class Link(
    val previous: Any?,
    val next: Any?
) {

    constructor() : this(UNSET, UNSET)

    constructor(previous: Any?) : this(previous, UNSET)

    fun hasNext(): Boolean = next !== UNSET

    fun hasPrevious(): Boolean = previous !== UNSET

    fun withNext(newNext: Any?): Link = Link(previous, newNext)

    fun withPrevious(newPrevious: Any?): Link = Link(newPrevious, next)

}
