package app.text

import vw.d1_2
import vw.j0_2

object SharedScope {
    /**
     * Created once, on first access to SharedScope, and shared by every caller.
     */
    val scope: j0_2 = d1_2.c()
}
