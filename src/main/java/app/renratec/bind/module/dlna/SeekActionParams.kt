/*
 * Always writes "seek" under the map's "action" key, replacing any earlier value.
 */
package app.renratec.bind.module.dlna

object SeekActionParams : (MutableMap<String, Any>) -> Unit {

    override fun invoke(map: MutableMap<String, Any>) {
        putSeekAction(map)
    }

    fun putSeekAction(map: MutableMap<String, Any>) {
        map.put("action", "seek")
    }
}
