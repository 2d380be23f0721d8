/*
 * Turns the numeric projection type into a string "type" entry in a parameter map.
 */
package app.renratec.bind.module.dlna

class ProjectionTypeParams(private val type: Int) : (MutableMap<String, Any>) -> Unit {

    override fun invoke(map: MutableMap<String, Any>) {
        putType(map)
    }

    fun putType(map: MutableMap<String, Any>) {
        // Only 0 yields "dlna"; every other value, including negatives, yields "web".
        val typeStr = if (type == 0) {
            "dlna"
        } else {
            "web"
        }
        map.put("type", typeStr)
    }
}
