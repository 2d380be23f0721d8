/*
 * Stores the constructor's action string under the map's "action" key when invoked, replacing any
 * earlier value.
 */
package app.renratec.bind.module.dlna

class ActionParams(private val action: String) : (MutableMap<String, Any>) -> Unit {

    override fun invoke(map: MutableMap<String, Any>) {
        putAction(map)
    }

    fun putAction(map: MutableMap<String, Any>) {
        map.put("action", action)
    }
}
