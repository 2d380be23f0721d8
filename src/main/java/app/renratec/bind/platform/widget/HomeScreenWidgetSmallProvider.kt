/*
 * Small home screen widget whose behaviour comes entirely from HomeScreenWidgetProvider.
 */
package app.renratec.bind.platform.widget

import ad.HomeScreenWidgetProvider

class HomeScreenWidgetSmallProvider : HomeScreenWidgetProvider()
