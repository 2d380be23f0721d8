package guide

/**
 * The permission guides, by the guide type the app's permission beans carry ([key], as in
 * PermissionInfoBean.guideType; LiveSettingFragment names "FLOATING_SETTING").
 */
enum class PermissionType(val key: String) {
    FLOATING_SETTING("FLOATING_SETTING")
}
