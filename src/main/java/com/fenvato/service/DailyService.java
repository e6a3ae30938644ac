package com.fenvato.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Starts the AlarmReceiver chain when the service is created.
 */
public class DailyService extends Service {
    Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Runs on each creation, including a sticky restart, which restarts the chain.
        registerAlarmReceiver();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override

    public IBinder onBind(final Intent intent) {
        // Binding is not supported.
        return null;
    }

    public void registerAlarmReceiver() {
        // Constructs an intent that links to the AlarmReceiver class. AlarmReceiver class gets
        // this intent when the alarm goes off.
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        // Marks the first broadcast; the receiver reschedules with "second".
        intent.putExtra("first", "first");

        // Instantiates a new pending intent that holds the intent created above.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Gets the system's AlarmManager object.
        AlarmManager alarmManager =
                (AlarmManager) (getSystemService(Context.ALARM_SERVICE));

        // First broadcast one second from now
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 1000, alarmIntent);


    }

}
