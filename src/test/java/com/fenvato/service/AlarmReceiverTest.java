/*
 * Tests the reminder chain. Starting MainActivity starts DailyService, which arms an AlarmManager
 * alarm whose broadcast reaches AlarmReceiver, and AlarmReceiver posts at most once in each hour
 * listed in R.string.notification_time. The hour is set by shifting the JVM's default time zone
 * rather than the clock. Alarms never fire by themselves under Robolectric, so fire() takes the
 * next scheduled alarm from the shadow AlarmManager and runs the receiver by hand. Each fire()
 * therefore needs an alarm left armed by the step before it.
 */
package com.fenvato.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.PhoneSetup;
import com.bririnex.slideshow.creator.appsinginc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The daily reminder: DailyService arms AlarmReceiver, which posts once in each listed hour (issue 16). */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	Application app;
	/**
	 * Default zone saved at setup; itIsHour changes it JVM-wide, so tearDown must put it back or
	 * later tests run in a shifted zone.
	 */
	TimeZone zone;

	@Before
	public void setUp() {
		PhoneSetup.setUp();
		app = RuntimeEnvironment.getApplication();
		zone = TimeZone.getDefault();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Moves the phone's time zone so that the clock shows this hour now. */
	static void itIsHour(int hour) {
		// Offsets local time from UTC by whole hours, leaving the minutes alone; e.g. UTC hour 14
		// and hour 9 give (9 - 14) * 3600000 = -18000000 ms, so the local clock reads 09:xx.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((hour - utc) * 3600000, "hour" + hour));
	}

	ScheduledAlarm nextAlarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	/** Fires the next armed alarm as the system would: its broadcast intent reaches AlarmReceiver. */
	void fire() {
		// Recovers the broadcast Intent saved in the alarm's PendingIntent; with no alarm armed
		// nextAlarm() is null and this throws.
		Intent intent = shadowOf(nextAlarm().operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		// onReceive is called directly; any alarm it arms becomes the next one that fire() uses.
		new AlarmReceiver().onReceive(app, intent);
	}

	int posted() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void startingTheAppArmsTheReminderThatPostsOnceInAListedHour() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Builds DailyService from the Intent that MainActivity started, then runs its onCreate
		// and onStartCommand.
		Robolectric.buildService(DailyService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		ScheduledAlarm alarm = nextAlarm();
		// The first alarm must be due within one second, so the first check runs right after
		// launch.
		assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 1000);

		itIsHour(9);
		fire();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.notification_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notification_message), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The rearmed alarm must come about a minute later: with the first trigger at T, the
		// expected T - 1000 + 60000 with a delta of 1000 accepts T + 58000 to T + 60000 ms.
		assertEquals(alarm.getTriggerAtMs() - 1000 + 60000, nextAlarm().getTriggerAtMs(), 1000);

		// A second fire in the same hour 9 must post nothing more, leaving the count at one.
		fire();
		assertEquals(1, posted());
	}

	@Test
	public void anUnlistedHourPostsNothingAndLetsTheNextListedHourPostAgain() {
		// The steps below rely on 21 and 13 being listed and 22 not.
		assertEquals("9,13,18,21", app.getString(R.string.notification_time));
		// Calling the receiver directly arms the first alarm without starting the app.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		itIsHour(21);
		fire();
		fire();
		assertEquals(1, posted());
		itIsHour(22);
		fire();
		assertEquals(1, posted());
		// The unlisted hour must store daily as false in MyPrefs; the true default makes a missing
		// key fail this check.
		assertFalse(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("daily", true));
		itIsHour(13);
		// 13 is listed, so the receiver posts again and the count reaches 2.
		fire();
		assertEquals(2, posted());
	}
}
