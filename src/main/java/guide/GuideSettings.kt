package guide

/** What the permission guides remember: whether the user went to the app-protection (task lock) setting. */
object GuideSettings {

    @JvmField
    var IS_JUMP_PROTECT_SETTING: Boolean = false
}
