/*
 * Shows an ongoing notification with a custom layout whose button broadcasts a play/pause action
 * back to this receiver, which then toggles the shared player's playWhenReady. showNotification
 * builds and posts the notification and keeps the RemoteViews, manager and notification in
 * companion fields. updatePlayPauseIcon and cancelNotification reuse those fields, so
 * showNotification must run first or the lateinit access throws. All three post or cancel under
 * notification id 0.
 */
package vn.torletix.mobile

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget
import vn.torletix.mobile.player.PlayerActivity
import vn.torletix.mobile.player.PlayerContract
import vn.torletix.mobile.player.PlayerManager

class RemoteControlReceiver : BroadcastReceiver() {

    /**
     * Only the PLAY_PAUSE action is handled, and a null player makes it a no-op; the notification
     * icon is not refreshed here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        DebugLog.instance.log("hahaahahhahaahahahahahhahahahahaahha")
        if (intent.action == "vn.torletix.mobile.PLAY_PAUSE") {
            if (PlayerManager.instance.player == null) return
            // Flips the flag, so a playing player (true) pauses and a paused one resumes.
            PlayerManager.instance.player!!.playWhenReady = !(PlayerManager.instance.player!!.playWhenReady)
        }
    }

    companion object {
        private lateinit var customViews: RemoteViews
        private lateinit var mNotificationManager: NotificationManager
        private lateinit var notification: Notification

        fun cancelNotification() {
            mNotificationManager.cancel(0)
        }

        fun showNotification(context: Context, title: String, thumbnail: String, contentType: Int, streamerId: Int) {
            // This channel id must match the one created and set in the Android 8.0+ branch below.
            val notificationBuilder = NotificationCompat.Builder(context, "notify_001")

            val intentPlayer = Intent(context, PlayerActivity::class.java)
            intentPlayer.putExtra(PlayerContract.EXTRAS.itemTypeKey, contentType)
            intentPlayer.putExtra(PlayerContract.EXTRAS.itemIdKey, streamerId)

            // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent whose extras are
            // replaced on each call, so a tap opens the most recently shown item.
            val pIntentPlayer = PendingIntent.getActivity(context, 0, intentPlayer, PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuilder.setContentIntent(pIntentPlayer)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)

            customViews = RemoteViews(context.packageName, R.layout.notification_play)
            notificationBuilder.setContent(customViews)
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            notificationBuilder.setOngoing(true)

            mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are required from Android 8.0; setting a null sound keeps the ongoing
                // notification silent.
                val channel = NotificationChannel("notify_001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)
                channel.setSound(null, null)
                mNotificationManager.createNotificationChannel(channel)
                notificationBuilder.setChannelId("notify_001")
            }

            notification = notificationBuilder.build()
            notification.sound = null
            val intentPlayPause = Intent(context, RemoteControlReceiver::class.java)
            intentPlayPause.action = "vn.torletix.mobile.PLAY_PAUSE"
            // Targets this receiver, so the button press arrives in onReceive with the action it
            // checks.
            val pIntentPlayPause = PendingIntent.getBroadcast(context, 0, intentPlayPause, PendingIntent.FLAG_UPDATE_CURRENT)
            customViews.setOnClickPendingIntent(R.id.notification_play_pause, pIntentPlayPause)
            customViews.setTextViewText(R.id.notification_title, title)

            // Glide loads asynchronously; when the bitmap is ready, NotificationTarget puts it in
            // the thumbnail view and re-posts id 0, after the first notify below. The override
            // limits the decode to 160 by 90.
            val target = NotificationTarget(context, R.id.notification_thumb, customViews, notification, 0)
            Glide.with(context).asBitmap().load(thumbnail).apply(RequestOptions().centerCrop().override(160, 90)).into(target)

            mNotificationManager.notify(0, notification)
        }

        fun updatePlayPauseIcon() {
            if (PlayerManager.instance.player == null) return
            // Shows the pause icon while playWhenReady is true and the play icon otherwise, then
            // re-posts id 0 so the change appears.
            customViews.setImageViewResource(R.id.notification_play_pause, if (PlayerManager.instance.player!!.playWhenReady) R.drawable.ic_pause_grey_24dp else R.drawable.ic_play_arrow_black_24dp)
            mNotificationManager.notify(0, notification)
        }
    }
}
