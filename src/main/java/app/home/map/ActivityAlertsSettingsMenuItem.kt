/*
 * Immutable data for one activity alerts settings menu entry; change it with copy().
 */
package app.home.map

import enums.ActivityAlertsItemType

data class ActivityAlertsSettingsMenuItem(val itemType: ActivityAlertsItemType, val leftIcon: String, val title: String, val isOn: Boolean, val rightIsSwitch: Boolean)
