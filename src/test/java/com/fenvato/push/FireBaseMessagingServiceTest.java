/*
 * Checks that the app's manifest routes Firebase messaging events to FireBaseMessagingService, and
 * that the service posts a notification only for a message with a title and body. A data-only
 * message and a titled message are fed in turn, then the shadow NotificationManager must hold
 * exactly one notification, carrying the second message's title and text and a tap intent that
 * opens MainActivity.
 */
package com.fenvato.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A push message handed to the messaging service becomes a notification that opens the start (issue 16). */
@RunWith(RobolectricTestRunner.class)
public class FireBaseMessagingServiceTest {

	@Test
	public void aPushMessageBecomesANotificationThatOpensTheStart() {
		PhoneSetup.setUp();
		Application app = RuntimeEnvironment.getApplication();
		// Asks the package manager which services in this app answer the MESSAGING_EVENT action;
		// an empty list fails at get(0), so the manifest must register the service for that
		// action.
		List<ResolveInfo> handlers = app.getPackageManager().queryIntentServices(
				new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
		assertEquals(FireBaseMessagingService.class.getName(), handlers.get(0).serviceInfo.name);

		FireBaseMessagingService service = Robolectric.setupService(FireBaseMessagingService.class);
		// Carries only a data map with no title or body; the size check below needs it to post
		// nothing.
		service.onMessageReceived(new RemoteMessage(null, null, Collections.singletonMap("frame", "f2"))); // data only
		service.onMessageReceived(new RemoteMessage("Hi", "New frames", null));
		// Robolectric's shadow keeps every notification posted so far, so a count of one proves
		// the data-only message was ignored.
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Hi", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New frames", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The PendingIntent's saved Intent must target MainActivity, so tapping the notification
		// opens the start screen.
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
