/*
 * Handles incoming push messages and token refreshes. Each received message vibrates the device
 * for 500 ms, logs its sender and payloads, then sends three data fields in a local broadcast with
 * the intentAction action. A new token is sent the same way under tokenAction. Only receivers
 * registered with LocalBroadcastManager for these action strings in the same app get the intents.
 */
package vn.torletix.mobile.others.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import vn.torletix.mobile.DebugLog

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The action strings and notificationIdKey are public so receivers can match the actions and
     * read that extra; the two item keys are private.
     */
    companion object {
        var intentAction: String = "action_intent_notification"
        var tokenAction: String = "action_change_fcm_token"
        var notificationIdKey: String = "notification_id"
        private var itemIdKey: String = "item_id"
        private var itemTypeKey: String = "item_type"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrate for 500 milliseconds
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            v.vibrate(
                VibrationEffect.createOneShot(
                    500,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            v.vibrate(500)
        }

        DebugLog.instance.log("From: ${message?.from}")

        // Check if message contains a data payload.
        message?.data?.let {
            it.isEmpty()
            DebugLog.instance.log("Message data payload: ${message.data}")
        }

        // Check if message contains a notification payload.
        message?.notification?.let {
            DebugLog.instance.log("Message Notification Body: ${it.body}")
        }

        // Forward the message data to the app through a local broadcast.
        message?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            val intent = Intent().apply {
                action = intentAction
                // A key missing from the data map gives a null extra, and values are passed on as
                // strings, not parsed numbers.
                putExtra(notificationIdKey, it.data["notification_id"])
                putExtra(itemIdKey, it.data["item_id"])
                putExtra(itemTypeKey, it.data["item_type"])
            }

            localBroadcastManager.sendBroadcast(intent)
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMess", "Refreshed token: $token")

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent().apply {
            action = tokenAction
            putExtra("new_token", token)
        }

        localBroadcastManager.sendBroadcast(intent)
    }
}
