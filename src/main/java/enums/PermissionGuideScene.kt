package enums

/** The permission-guide scenes; [path] is the server endpoint that gives each scene's guide steps. */
enum class PermissionGuideScene(val path: String) {
    ACCESSIBILITY("/permissionGuide/accessibility"),
    KEEP_ALIVE("/permissionGuide/keepAlive"),
    NOTICE("/permissionGuide/notice"),
    POSITION("/permissionGuide/position")
}
