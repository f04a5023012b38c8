package com.example.voicenotesapp.Activities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.voicenotesapp.CountySharedPreferences;
import com.example.voicenotesapp.constants.Constants;
import com.example.voicenotesapp.recevier.BroadcastNotification;

import java.util.Calendar;

/**
 * Snooze action: dismisses the notification, schedules another broadcast five minutes later, and
 * closes without showing a layout.
 */
public class SetRemindMeLater extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("this_","Fucking Working");

        // A missing "id" extra gives 0, so notification 0 is the one cancelled.
        int id = getIntent().getIntExtra("id", 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 5);
        setAlarm(cal);
        manager.cancel(id);
        finish();
    }
    /**
     * A new request code for each snooze, kept in the counter that the note screens share, so a
     * new PendingIntent does not match and reuse an earlier pending one.
     */
    private int number() {
        return new CountySharedPreferences(this).nextValueInt(Constants.ALARM_REQUEST_CODE);
    }
    private void setAlarm(Calendar targetCal) {

        Toast.makeText(this, "Alarm Snoozed for 5 minutes", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getBaseContext(), BroadcastNotification.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), number(), intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    }
}
