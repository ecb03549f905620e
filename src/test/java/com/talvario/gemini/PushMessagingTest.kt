/*
 * Checks the messaging service in Robolectric. onNewToken stores the token in the SDK's shared
 * preferences, and onMessageReceived posts a notification only for messages that carry
 * custom_text; the shadow NotificationManager counts what was posted.
 */
package com.talvario.gemini

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.talvario.sdk.util.Sp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    application = BlueBellDemoApplication::class,
    shadows = [ShadowSdkInit::class],
    instrumentedPackages = ["com.talvario.sdk"]
)
class PushMessagingTest {
    private val app get() = ApplicationProvider.getApplicationContext<BlueBellDemoApplication>()

    /**
     * Each pair becomes a string entry of the Bundle, which RemoteMessage exposes as its data map.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun aNewTokenIsKeptAndAMessageWithTextIsShownButATitleAloneIsNot() {
        val service = Robolectric.buildService(PushTokenFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        assertEquals("token-1", Sp.get(app).getString("FIREBASE_TOKEN", null))

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(message("title" to "Only a title"))
        // A title without custom_text posts nothing, so the count stays 0.
        assertEquals(0, notifications.allNotifications.size)
        service.onMessageReceived(message("title" to "Incident", "custom_text" to "A hard brake was recorded", "target_view" to "trip_list"))
        // allNotifications keeps every notification posted so far, so the counts run 0, 1, 2
        // across the three messages.
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("Incident", shadowOf(notifications.allNotifications[0]).contentTitle)
        // custom_text alone is shown too (it opens the home screen).
        service.onMessageReceived(message("title" to "Hello", "custom_text" to "Your camera is ready"))
        assertEquals(2, notifications.allNotifications.size)
    }
}
