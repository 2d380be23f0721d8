/*
 * Forwards notification work to NotificationBannerHelper. System notifications are handled by
 * integer id through post, cancel, createChannel and getActiveIds. NotificationData display,
 * banner hiding and clearing go to the same helper.
 */
package app.facade

import android.app.Notification
import android.app.NotificationChannel
import app.audio.NotificationBannerHelper
import notification.NotificationData

/**
 * 通知门面 - 统一管理通知
 */
object NotificationFacade {

    private val delegate = NotificationBannerHelper

    /**
     * 发送通知
     * @param notificationId 通知ID
     * @param notification 通知实例
     */
    fun post(notificationId: Int, notification: Notification) = delegate.postNotification(notificationId, notification)

    /**
     * The only suspending call here; it takes a NotificationData rather than a built Notification
     * and id.
     */
    suspend fun sendNotification(notificationData : NotificationData) = delegate.show(notificationData)

    fun hideBanner() = delegate.hideBanner()

    /**
     * 创建通知渠道
     * @param channel 通知渠道实例
     */
    fun createChannel(channel: NotificationChannel) = delegate.createChannel(channel)

    /**
     * 取消通知
     * @param notificationId 通知ID
     */
    fun cancel(notificationId: Int) = delegate.cancelNotification(notificationId)

    /**
     * 取消所有通知
     */
    fun clearAllBanners() = delegate.clearAllBanners()

    /**
     * 获取活跃通知ID列表
     */
    fun getActiveIds(): List<Int>? {
        // A null list from the helper is returned as null, not turned into an empty list.
        return delegate.getActiveNotificationIds()
    }
}
