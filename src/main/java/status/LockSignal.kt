package status

/**
 * How a screen-lock reading was obtained: PROTECTED_DATA readings come from the protected-data
 * probe and are only logged; DARWIN_NOTIFICATION readings come from lock/unlock broadcasts.
 */
enum class LockSignal {
    PROTECTED_DATA,
    DARWIN_NOTIFICATION,
}
