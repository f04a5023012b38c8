/*
 * Runs when a scheduled alarm broadcast arrives and posts the note's title from the "title" extra
 * as a notification. It takes an id from the clock, makes sure the channel exists, and posts the
 * notification with an open intent and a snooze intent. It then starts the default alarm ringtone
 * and keeps it in Constants.ringtone, so another screen can stop it later.
 */
package com.example.voicenotesapp.recevier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.example.voicenotesapp.Activities.SetRemindMeLater;
import com.example.voicenotesapp.Activities.SplashActivity;
import com.example.voicenotesapp.constants.Constants;

/**
 * A note's alarm: posts a notification with the note's title and rings. Tapping it opens the app
 * with "run"; its snooze action opens SetRemindMeLater with the notification's id.
 */
public class BroadcastNotification extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The remainder keeps the id inside int and non-negative. For example, 2147483650 ms gives
        // 3. The same id serves as the notification id and as both PendingIntent request codes.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating the same channel again on
        // later alarms does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH));
        }

        Intent open = new Intent(context, SplashActivity.class);
        open.putExtra("run", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SetRemindMeLater receives the notification id. In JobsTest, opening it leaves no
        // notification and schedules a new alarm.
        Intent snooze = new Intent(context, SetRemindMeLater.class);
        snooze.putExtra("id", id);
        snooze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both PendingIntents share a request code but target different activities, so they stay
        // distinct. FLAG_UPDATE_CURRENT refreshes extras on a matching PendingIntent. Apps
        // targeting Android 12 and later must state mutability, which FLAG_IMMUTABLE does.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText("Reminder")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags))
                .addAction(android.R.drawable.ic_lock_idle_alarm, "Snooze",
                        PendingIntent.getActivity(context, id, snooze, flags));
        manager.notify(id, builder.build());

        Constants.ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // getRingtone may return null when no ringtone can be made, and then nothing plays.
        if (Constants.ringtone != null) {
            Constants.ringtone.play();
        }
    }
}
