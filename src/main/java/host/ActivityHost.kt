package host

import androidx.activity.ComponentActivity

/**
 * The activity that hosts the pages (HomeNavActivity) and starts system activities for a result.
 */
typealias ActivityHost = ComponentActivity
