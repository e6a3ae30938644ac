/*
 * Runs a self-renewing alarm check: each broadcast schedules the next one about a minute later,
 * then compares the current hour with a comma-separated hour list from resources. A listed hour
 * with the daily flag false posts a notification and sets the flag, and an unlisted hour clears
 * it. With a list of 9,18, checks during 9:00 to 9:59 notify once, the flag clears at 10, and the
 * next notification comes at 18; consecutive listed hours such as 9,10 share one notification.
 */
package com.fenvato.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String MyPREFERENCES = "MyPrefs";
    public static final String daily_pref = "daily";
    SharedPreferences sharedpreferences;
    /**
     * Filled at the start of onReceive; checkForHour relies on it being set first.
     */
    String hourCheck[];
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR", "Receiver");
        hourCheck = context.getString(R.string.notification_time).split(",");
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        String get_your_string = intent.getStringExtra("first");
        Intent nextIntent = new Intent(context, AlarmReceiver.class);
        // Mark the follow-up broadcasts scheduled from here
        nextIntent.putExtra("first", "second");
        // Request code 0 for the same receiver class matches the PendingIntent DailyService
        // schedules, so FLAG_UPDATE_CURRENT swaps in the new extra and the alarm below replaces
        // any pending one, keeping a single chain.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // set is inexact on newer Android versions, so checks may arrive later than a minute
        // apart.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Schedule the next check one minute from now
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 60000, pendingIntent);

        int hour24hrs = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Defaults to false, so the first matching hour after install notifies.
        Boolean daily = sharedpreferences.getBoolean(daily_pref, false);
        Log.d("HHH", hour24hrs + "");
        if (checkForHour(hour24hrs)) {
            editor = sharedpreferences.edit();
            Log.d("HHH", "Hour matched");
            if (!daily) {
                showNotification(context, context.getString(R.string.notification_title), context.getString(R.string.notification_message));
                editor = sharedpreferences.edit();
                editor.putBoolean(daily_pref, true);
                // commit writes synchronously, so the next broadcast already sees the flag.
                editor.commit();
            }

        } else {
            // Clearing the flag outside listed hours lets the next listed hour notify again.
            editor = sharedpreferences.edit();
            editor.putBoolean(daily_pref, false);
            editor.commit();

        }

        Log.d("HHH", "func end");


    }

    public void showNotification(Context context, String title, String message) {
        PendingIntent notifyPendingIntent;
        Notification.Builder notification;
        // From Android O a notification needs a channel, so one with high importance is registered
        // here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "notification_id";
            notifyPendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), 0);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The user-visible name of the channel.
            CharSequence name = "notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_192)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(notifyPendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            notification.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;


            if (mNotificationManager != null) {
                // Re-creating an existing channel ID does not change its importance, so later
                // calls keep the first settings.
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } else {
            notifyPendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, MainActivity.class), 0);

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_192)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(notifyPendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            notification.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        }

        // On API 21 and up the notification also gets an accent color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setSmallIcon(R.mipmap.ic_192);
            notification.setColor(context.getResources().getColor(com.example.fotoeditor.R.color.black));

        } else {
            notification.setSmallIcon(R.mipmap.ic_192);

        }

        // Set Notification Alert Flag
        notification.build().flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Casting the current time to int keeps only its low 32 bits, possibly negative; calls
            // in different milliseconds get different IDs, so notifications do not replace each
            // other.
            mNotificationManager.notify((int) System.currentTimeMillis(), notification.build());
        }
    }

    /**
     * Linear search that stops at the first entry equal to nowHour; with entries 9 and 18 and
     * nowHour 18, it returns true on the second entry.
     */
    boolean checkForHour(int nowHour) {
        boolean check = false;
        for (int i = 0; i < hourCheck.length; i++) {
            // parseInt does not trim, so an entry such as " 18" throws NumberFormatException out
            // of onReceive.
            if (Integer.parseInt(hourCheck[i]) == nowHour) {
                check = true;
                break;
            }
        }

        return check;
    }
}
