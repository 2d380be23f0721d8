package flow

enum class ActionScene {
    CONTROL_CENTER,
    FLOAT_WINDOW,
    HOME_MENU
}
