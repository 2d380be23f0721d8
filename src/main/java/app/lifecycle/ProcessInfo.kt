/*
 * Holds a process's ids and names for display.
 */
package app.lifecycle

class ProcessInfo(
    val pid: Int,
    val uid: Int,
    val name: String,
    val packageName: String,
    val simpleName: String
) {

    override fun toString(): String {
        // A fixed marker simpleName prints as {default}, and name is read as this.name because the
        // local variable shadows it.
        val name = if (simpleName == "::app.renratec.app::default::") "{default}" else simpleName
        return "ProcessInfo(pid=$pid, uid=$uid, name=${this.name}, simpleName=$name)"
    }

    companion object
}
