/*
 * Shows the activity_live_permission layout through BaseActivity, with no behaviour of its own.
 */
package app.renratec.bind.module.settings

import app.renratec.bind.R
import base.BaseActivity

class LivePermissionActivity : BaseActivity(R.layout.activity_live_permission)
