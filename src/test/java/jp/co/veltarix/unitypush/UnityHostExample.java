/*
 * Runs a whole session as a host would: Android launches PushActivity, and then the game calls
 * GCMRegister and NotificationManager and receives a GCM push. It prints what happens instead of
 * asserting, so its output shows the plugin's behaviour end to end.
 */
package jp.co.veltarix.unitypush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Plays the hosts' part: Android launches PushActivity, then the game's C# calls the static methods.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		String pkg = app.getPackageName();
		// Uses the package's launch intent, which is the one Android would start PushActivity
		// with.
		Activity launched = Robolectric.buildActivity(PushActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(pkg)).setup().get();
		// Lets PushActivity's delay pass so the printed hand-off is set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		System.out.println("PushActivity handed off to: " + shadowOf(launched).getNextStartedActivity().getComponent()
				+ ", finishing: " + launched.isFinishing());

		// the game's C#
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		System.out.println("resumeView: " + PushActivity.resumeView() + ", isSuBinaryPresent: "
				+ RootChecker.isSuBinaryPresent());
		// Init must run before setGCM, since GcmTest shows setGCM returns false without it.
		GCMRegister.Init(game);
		// The arguments are evaluated left to right, so the printed RegId is read before unsetGCM
		// runs.
		System.out.println("IsInit: " + GCMRegister.IsInit() + ", setGCM: " + GCMRegister.setGCM("123456789012")
				+ ", RegId: " + GCMRegister.getRegId() + ", unsetGCM: " + GCMRegister.unsetGCM());

		NotificationManager.SetLocalNotification(game, 60, "daily", "Bonus!", "Daily bonus", "Come back for your bonus",
				"app_icon", "app_icon", pkg);
		NotificationManager.SetLocalNotification(game, 120, "later", "Later", "Later", "Cancelled", "app_icon", "app_icon", pkg);
		// Cancelling "later" leaves only the "daily" alarm, so the printed count is expected to be
		// 1.
		NotificationManager.CancelLocalNotification(game, "later");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Takes the earliest scheduled alarm, which is the 60 s "daily" one here.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		System.out.println("alarms set: " + alarms.getScheduledAlarms().size() + ", due at " + new Date(alarm.getTriggerAtMs()));
		alarms.fireAlarm(alarm);

		// GCM's service delivers a push
		app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(pkg)
				.putExtra("tickerText", "News").putExtra("contentTitle", "Event").putExtra("contentText", "A new event began")
				.putExtra("icon_name", "app_icon").putExtra("largeicon_name", "app_icon").putExtra("package_name", pkg), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the service that the receiver started, by hand, since Robolectric does not run
		// started services by itself.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

		// Prints every notification posted, both the fired alarm's and the push's.
		for (Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getString(Notification.EXTRA_TEXT));
		}
	}
}
