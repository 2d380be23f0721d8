package platform

/** Facts about the build the app runs as. */
object AppEnvironment {
    /** This build offers SMS-code login. */
    fun isSmsLoginDisabled(): Boolean = false
}
