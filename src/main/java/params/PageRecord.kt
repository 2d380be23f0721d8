package params

import enums.VerificationMode

/**
 * The verification page's step and loading flag, handed to it when it is opened and read back
 * when it is restored.
 */
data class PageRecord(
    val step: VerificationMode,
    val loading: Boolean = false,
) : PageParam
