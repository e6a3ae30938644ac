package com.bririnex.slideshow.creator.appsinginc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the launcher activity of the manifest on the Robolectric phone,
 * saves a picture of its screen and prints the texts shown. -Dphotos=DIR copies pictures to the phone first.
 * Not a test of the suite: Surefire runs it only when asked for with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PhoneSetup.setUp();
		String photos = System.getProperty("photos");
		if (photos != null) {
			System.out.println("Copied to the phone: " + PhoneSetup.copyToPhone(new File(photos), "DCIM/Camera"));
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		File screen = new File(System.getProperty("screen", "target/screen.png"));
		PhoneSetup.saveScreen(activity, screen);
		System.out.println("Started " + launcher.getName() + "; screen saved to " + screen.getAbsolutePath());
		System.out.println("Shown: " + PhoneSetup.shownTexts(activity.getWindow().getDecorView()));
	}
}
