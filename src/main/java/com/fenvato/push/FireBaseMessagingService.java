/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification that opens MainActivity. onMessageReceived passes the title and body to
 * sendNotification, which builds the notification and posts it under an ID taken from a static
 * counter. getNotificationIcon picks the small icon by Android version.
 */
package com.fenvato.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireBaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by all instances and starting at 0; each posted notification takes the current value,
     * so later ones are added beside earlier ones instead of replacing them until the process
     * restarts.
     */
    private static int count;

    public FireBaseMessagingService() {

    }

    /**
     * This method will be called whenever any message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Title and body come from the notification payload; a data-only message raises no notification.
        if (remoteMessage.getNotification() != null)
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
    }

    private void sendNotification(String title, String bodyText, Map<String, String> data) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Request code 0 and no flags, so every notification reuses one PendingIntent to
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        com.example.fotoeditor.R.drawable.ic_launcher)).setSmallIcon(getNotificationIcon()).setContentTitle(title)
                .setColor(getResources().getColor(com.bririnex.slideshow.creator.appsinginc.R.color.notificationback))
                .setContentText(bodyText).setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent);
        // Replaces the sound set in the chain above with the system default notification URI.
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(count, notificationBuilder.build());
        // Incremented after posting, so IDs run 0, 1, 2 and onward within one process.
        count = count + 1;
    }

    private int getNotificationIcon() {
        // From API 21 on, R.drawable.ic_192 is the small icon; older versions get the launcher
        // icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_192 : com.example.fotoeditor.R.drawable.ic_launcher;
    }
}
