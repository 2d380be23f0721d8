package na

import androidx.activity.ComponentActivity

/** The base of the Compose-hosted activities: a ComponentActivity whose content its subclass sets with setContent. */
abstract class BaseComposeActivity : ComponentActivity()
