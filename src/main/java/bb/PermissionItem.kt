package bb

import app.renratec.bind.module.permission.bean.PermissionInfoBean

/** A row of the permission list: its guide [bean] and whether the device holds it (null: the device can't tell). */
data class PermissionItem(val bean: PermissionInfoBean, val granted: Boolean?)
