package flags

/** Whether the View generation's main screen has been started in this process. */
object MainActivityFlags {

    @Volatile
    private var active = false

    fun setActive(value: Boolean) {
        active = value
    }

    fun isActive(): Boolean = active
}
